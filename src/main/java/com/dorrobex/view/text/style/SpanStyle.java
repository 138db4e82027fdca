package com.dorrobex.view.text.style;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * The size and line spacing of a TextView's whole text. Size 0 and spacing -1 leave the view's
 * own values in place.
 */
public class SpanStyle extends MetricAffectingSpan implements LineHeightSpan {
    private int textSize = 0;
    private int unit = TypedValue.COMPLEX_UNIT_PX;
    private int lineSpacing = -1;

    public void setTextSize(int size, int unit) {
        this.textSize = size;
        this.unit = unit;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (textSize > 0) {
            paint.setTextSize(TypedValue.applyDimension(unit, textSize, Resources.getSystem().getDisplayMetrics()));
        }
    }

    /**
     * The spacing in pixels is added below each line.
     */
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        if (lineSpacing >= 0) {
            fm.descent += lineSpacing;
            fm.bottom += lineSpacing;
        }
    }
}
