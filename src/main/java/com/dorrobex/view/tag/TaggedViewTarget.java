package com.dorrobex.view.tag;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.p823803279.smy.R;

public class TaggedViewTarget<T extends View> implements DrawableLoader.DrawableTarget {

    private final T view;
    private final String tag;

    /**
     * The view is stamped here, so a later target on the same view makes this target's callbacks
     * skip.
     */
    public TaggedViewTarget(T v, String tag) {
        this.view = v;
        this.tag = tag;
        applyTag();
    }

    private void applyTag() {
        view.setTag(R.bool.abc_config_closeDialogWhenTouchOutside, tag);
    }

    /**
     * A missing tag on either side counts as a match. Only a different non-null tag on the view
     * suppresses the callbacks.
     */
    private boolean isTagMatch() {
        Object viewTag = view.getTag(R.bool.abc_config_closeDialogWhenTouchOutside);
        if (viewTag == null || tag == null || tag.equals(viewTag)) {
            return true;
        }
        return false;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        if (isTagMatch()) {
            applyStarted(view, drawable);
        }
    }

    protected void applyStarted(T v, Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        if (isTagMatch()) {
            applyFailed(view, drawable);
        }
    }

    protected void applyFailed(T v, Drawable drawable) {
    }

}
