package com.dorrobex.view.tag;

import android.graphics.drawable.Drawable;

public class DrawableLoader {
    /**
     * What a drawable load reports to while it runs.
     */
    public interface DrawableTarget {
        void onLoadStarted(Drawable drawable);

        void onLoadFailed(Drawable drawable);
    }
}
