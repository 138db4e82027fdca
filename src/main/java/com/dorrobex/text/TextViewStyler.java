package com.dorrobex.text;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.R;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.view.text.style.HtmlTagHandler;
import com.dorrobex.view.text.style.SpanStyle;
import com.dorrobex.view.text.font.FontStyle;
import com.deepe.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TextViewStyler {

    static final List<String> genericFamilies = new ArrayList<>();

    static {
        genericFamilies.add("casual");
        genericFamilies.add("cursive");
        genericFamilies.add("serif");
        genericFamilies.add("monospace");
        genericFamilies.add("sans");
        genericFamilies.add("sans-serif");
        genericFamilies.add("sans-serif-condensed");
        genericFamilies.add("sans-serif-smallcaps");
        genericFamilies.add("sans-serif-monospace");
        genericFamilies.add("serif-monospace");
    }

    private static int getStyleFlags(FontStyle style) {
        return (style.isBold() ? Typeface.BOLD : 0) | (style.isItalic() ? Typeface.ITALIC : 0);
    }

    public static final SpanStyle getSpanStyle(View v) {
        return (SpanStyle) v.getTag(2130968583);
    }

    /**
     * This returns the first entry that is in genericFamilies. A null array, or one with no
     * generic entry, gives "sans-serif".
     */
    private static String resolveFamily(String family) {
        String[] families = FontFamilyParser.splitFamilies(family);
        if (families == null) {
            return "sans-serif";
        }
        for (String f : families) {
            if (genericFamilies.contains(f)) {
                return f;
            }
        }
        return "sans-serif";
    }

    public static final void setSpanStyle(View v, SpanStyle style) {
        v.setTag(2130968583, style);
    }

    public static void resetAppearance(TextView tv) {
        tv.setTextColor(FontStyle.DEFAULT_COLOR);
        applyTextSize(tv, 16, false);
    }

    /**
     * true selects sp and false selects dip. 16 is the fallback size used elsewhere.
     */
    public static void applyTextSize(TextView tv, float size, boolean inSp) {
        int u = inSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
        tv.setTextSize(u, size);
    }

    /**
     * Without a SpanStyle, one is built with spacing -1. Otherwise only the size is updated and
     * the text is not reset.
     */
    public static void setFontSize(TextView ui, int size) {
        final SpanStyle ss = getSpanStyle(ui);
        if (ss == null) {
            setSpannedText(ui, ui.getText(), size, -1);
            return;
        }
        ss.setTextSize(size, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void setStateColors(TextView tv, int color, int disabledColor) {
        ColorStateList csl = tv.getTextColors();
        if (csl != null) {
            // A negative attribute means "not enabled".
            int[] disabledState = new int[]{-android.R.attr.state_enabled};
            int defaultColor = csl.getColorForState(disabledState, csl.getDefaultColor());
            if (defaultColor != disabledColor) {
                defaultColor = disabledColor;
            }
            // The first matching state wins, so the catch-all empty state must stay last. Disabled
            // views get disabledColor and all others get color.
            csl = new ColorStateList(new int[][]{disabledState, new int[0]}, new int[]{defaultColor, color});
            tv.setTextColor(csl);
        } else {
            int[] disabledState = new int[]{-android.R.attr.state_enabled};
            csl = new ColorStateList(new int[][]{disabledState, new int[0]}, new int[]{disabledColor, color});
            tv.setTextColor(csl);
        }
    }

    public static void applyFontStyle(TextView tv, FontStyle style) {
        if (style == null) {
            tv.setTypeface(Typeface.DEFAULT);
            applyTextSize(tv, 16, false);
            return;
        }
        int i = getStyleFlags(style);
        Typeface tf = Typeface.create(defaultFamily(style), i);
        tv.setTypeface(tf);
        // A null size leaves the current size unchanged, whereas a null style resets the size to
        // 16.
        if (style.getSize() != null) {
            applyTextSize(tv, style.getSize(), false);
        }
    }

    public static void applySizeValue(TextView tv, FontSizeValue size, boolean inSp) {
        float v = 16;
        if (size != null) {
            v = size.floatValue();
        }
        applyTextSize(tv, v, inSp);
    }

    public static void setStyledText(TextView tv, CharSequence text) {
        final SpanStyle ss = getSpanStyle(tv);
        if (ss == null) {
            setSpannedText(tv, text, 0, -1);
            return;
        }
        setSpannedText(tv, text, ss.getTextSize(), ss.getLineSpacing());
    }

    /**
     * This reuses the view's SpanStyle or attaches a new one.
     */
    public static void setSpannedText(TextView tv, CharSequence text, int size, int spacing) {
        final SpannableString spannableString = new SpannableString(text);
        SpanStyle ss = getSpanStyle(tv);
        if (ss == null) {
            ss = new SpanStyle();
            setSpanStyle(tv, ss);
        }
        ss.setTextSize(size, TypedValue.COMPLEX_UNIT_PX);
        // Font padding is turned off only when the spacing actually changes.
        if (spacing != ss.getLineSpacing()) {
            ss.setLineSpacing(spacing);
            tv.setIncludeFontPadding(false);
        }
        // The span covers the whole text, and the text is set only after the span is attached.
        spannableString.setSpan(ss, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * HTML is parsed only when hasLink is true. Links become clickable only if bLink is true as
     * well.
     */
    public static void setHtmlText(TextView tv, CharSequence text, boolean hasLink, boolean bLink) {
        if (hasLink) {
            if (bLink) {
                enableLinks(tv);
            }
            text = Html.fromHtml(text.toString(), null, new HtmlTagHandler());
        }
        setStyledText(tv, text);
    }

    public static void setFontWeight(TextView tv, String fontWeight) {
        if (StringUtil.isNumeric(fontWeight)) {
            // Numeric weights are applied only on API 28 and later, which has
            // Typeface.create(Typeface, int, boolean). Italic is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface tf = tv.getTypeface();
                int style = tf != null ? tf.getStyle() : Typeface.NORMAL;
                tv.setTypeface(Typeface.create(tf, Integer.parseInt(fontWeight), (style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC)));
            }
        } else if ("bold".equals(fontWeight)) {
            // Any other non-numeric value resets to DEFAULT, which drops italic.
            tv.setTypeface(null, Typeface.BOLD);
        } else {
            tv.setTypeface(Typeface.DEFAULT);
        }
    }

    private static String defaultFamily(FontStyle style) {
        return "sans-serif";
    }

    public static void applySmallAppearance(TextView tv) {
        tv.setTextColor(FontStyle.DEFAULT_COLOR);
        applyTextSize(tv, 13.333f, false);
    }

    public static void setFontSpacing(TextView ui, int spacing) {
        final SpanStyle ss = getSpanStyle(ui);
        if (ss == null) {
            setSpannedText(ui, ui.getText(), 0, spacing);
            return;
        }
        // Returning early here skips the font padding change when nothing differs.
        if (ss.getLineSpacing() == spacing) {
            return;
        }
        ss.setLineSpacing(spacing);
        ui.setIncludeFontPadding(false);
    }

    public static void setFontStyle(TextView ui, String fs) {
        // fs must not be null, because switching on a null String throws NullPointerException.
        switch (fs) {
            case "oblique":
            case "italic":
                ui.setTypeface(null, Typeface.ITALIC);
                break;
            default:
                ui.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Returns the tag value when the view is flagged. Otherwise it returns the text as a String,
     * or "" when the text is null.
     */
    public static <T extends TextView> Object getDisplayText(T t) {
        Object text = t.getText();
        //判断是否为true
        if (isFlagged(t)) {
            text = t.getTag(R.bool.abc_action_bar_embed_tabs);
        } else if (text != null) {
            text = text.toString();
        } else {
            text = "";
        }
        return text;

    }

    public static void setFontFamily(TextView ui, String family) {
        if (FontResolver.isCustomFont(family)) {
            FontResolver.applyCustomFont(ui, family);
            return;
        }
        String newFamily = resolveFamily(family);
        int style = Typeface.NORMAL;
        if (ui.getTypeface() != null) {
            style = ui.getTypeface().getStyle();
        }
        // The family is created NORMAL and then setTypeface reapplies the previous bold or italic
        // style.
        Typeface tf = Typeface.create(newFamily, Typeface.NORMAL);
        ui.setTypeface(tf, style);
    }

    /**
     * A missing tag counts as false.
     */
    public static <T extends TextView> boolean isFlagged(T t) {
        Boolean flagged = (Boolean) t.getTag(com.p823803279.smy.R.bool.abc_allow_stacked_button_bar);
        return flagged == null ? false : flagged;
    }

    /**
     * An existing movement method is left in place.
     */
    private static void enableLinks(TextView tv) {
        if (tv.getMovementMethod() == null) tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
