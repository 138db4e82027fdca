/*
 * Stand-in for the APICloud-style engine's page view (the engine itself is not to be had).
 * It only carries the Activity the page runs in, which is what the modules ask of it.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;

public class UZWebView {
    private final Activity activity;

    public UZWebView(Activity activity) {
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }
}
