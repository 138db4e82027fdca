/*
 * Stand-in for the APICloud-style engine's module base class: a module is created over a page
 * and reaches the page's Activity through it.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Activity getContext() {
        return webView.getContext();
    }

    public Context context() {
        return getContext();
    }

    public void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }
}
