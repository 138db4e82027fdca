package com.dorrobex.view.text.font;

import android.graphics.Color;

public class FontStyle {
    public static final int DEFAULT_COLOR = Color.BLACK;

    private final boolean bold;
    private final boolean italic;
    private final Float size;

    /**
     * A null size keeps the view's size.
     */
    public FontStyle(boolean bold, boolean italic, Float size) {
        this.bold = bold;
        this.italic = italic;
        this.size = size;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public Float getSize() {
        return size;
    }
}
