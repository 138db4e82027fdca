package com.dorrobex.text;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontResolver {
    /**
     * A family that names a font file (.ttf or .otf) rather than a family name.
     */
    public static boolean isCustomFont(String family) {
        if (family == null) {
            return false;
        }
        String name = FontFamilyParser.unquote(family).toLowerCase();
        return name.endsWith(".ttf") || name.endsWith(".otf");
    }

    /**
     * Loads the font from a file path (starting with "/") or else from the app's assets, keeping
     * the view's bold or italic style.
     */
    public static void applyCustomFont(TextView tv, String family) {
        String path = FontFamilyParser.unquote(family);
        Typeface tf = path.startsWith("/") ? Typeface.createFromFile(path)
                : Typeface.createFromAsset(tv.getContext().getAssets(), path);
        int style = tv.getTypeface() != null ? tv.getTypeface().getStyle() : Typeface.NORMAL;
        tv.setTypeface(tf, style);
    }
}
