package com.dorrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.widget.TextView;

import com.dorrobex.animation.easing.EasingInterpolator;
import com.dorrobex.text.TextViewStyler;
import com.dorrobex.view.tag.TaggedViewTarget;
import com.dorrobex.view.text.font.FontStyle;
import com.dorrobex.view.text.style.SpanStyle;
import com.galvetor.noticekeeplive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TextView tv = new TextView(app);

    @Test
    public void easingCurvesByName() {
        float[] expected = {0.5f, 0.25f, 0.75f, 0.5f, 0.96875f};
        String[] names = {"linear", "easeInCubic", "easeOutCubic", "easeInOutCubic", "bounce"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], expected[i], new EasingInterpolator(EasingInterpolator.parse(names[i])).getInterpolation(0.5f), 1e-6f);
        }
        EasingInterpolator in = new EasingInterpolator(EasingInterpolator.Easing.LINEAR);
        in.setEasing(EasingInterpolator.Easing.EASE_IN_OUT_CUBIC);
        assertEquals(0f, in.getInterpolation(0f), 1e-6f);
        assertEquals(1f, in.getInterpolation(1f), 1e-6f);
    }

    @Test
    public void sizeAndSpacingGoThroughOneSpanOverTheWholeText() {
        tv.setText("Freight");
        TextViewStyler.setFontSize(tv, 20);
        SpanStyle span = TextViewStyler.getSpanStyle(tv);
        assertEquals(20, span.getTextSize());
        assertEquals(-1, span.getLineSpacing());
        assertTrue(tv.getIncludeFontPadding());
        TextViewStyler.setFontSpacing(tv, 4);
        TextViewStyler.setFontSize(tv, 24);
        assertSame(span, TextViewStyler.getSpanStyle(tv));
        assertEquals(4, span.getLineSpacing());
        assertFalse(tv.getIncludeFontPadding());
        TextViewStyler.setHtmlText(tv, "<b>SN1</b> <a href=\"https://localhost/\">open</a>", true, true);
        Spanned text = (Spanned) tv.getText();
        assertEquals("SN1 open", text.toString());
        assertEquals(0, text.getSpanStart(span));
        assertEquals(text.length(), text.getSpanEnd(span));
        assertEquals(24, span.getTextSize());
        assertNotNull(tv.getMovementMethod());
        TextViewStyler.setHtmlText(tv, "<b>plain</b>", false, false);
        assertEquals("<b>plain</b>", tv.getText().toString());
    }

    @Test
    public void familyWeightAndStyleKeepOrReplaceTheTypeface() {
        TextViewStyler.setFontWeight(tv, "bold");
        assertEquals(Typeface.BOLD, tv.getTypeface().getStyle());
        TextViewStyler.setFontFamily(tv, "'Noto Sans', monospace");
        assertEquals(Typeface.create("monospace", Typeface.BOLD), tv.getTypeface());
        TextViewStyler.setFontFamily(tv, "\"/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf\"");
        assertEquals(Typeface.BOLD, tv.getTypeface().getStyle());
        TextViewStyler.setFontWeight(tv, "normal");
        assertSame(Typeface.DEFAULT, tv.getTypeface());
        TextViewStyler.setFontStyle(tv, "oblique");
        Typeface italic = tv.getTypeface();
        assertEquals(Typeface.ITALIC, italic.getStyle());
        TextViewStyler.setFontWeight(tv, "700");
        assertNotSame(italic, tv.getTypeface());
        assertNotSame(Typeface.DEFAULT, tv.getTypeface());
        TextViewStyler.setFontStyle(tv, "normal");
        assertSame(Typeface.DEFAULT, tv.getTypeface());

        TextViewStyler.applyFontStyle(tv, new FontStyle(true, true, 30f));
        assertEquals(Typeface.BOLD_ITALIC, tv.getTypeface().getStyle());
        assertEquals(30f, tv.getTextSize(), 0);
        TextViewStyler.applyFontStyle(tv, new FontStyle(false, false, null));
        assertEquals(30f, tv.getTextSize(), 0);
        TextViewStyler.applyFontStyle(tv, null);
        assertEquals(16f, tv.getTextSize(), 0);
        TextViewStyler.applySizeValue(tv, null, true);
        assertEquals(16f, tv.getTextSize(), 0);
    }

    @Test
    public void stateColoursAndDisplayText() {
        TextViewStyler.setStateColors(tv, Color.BLUE, Color.GRAY);
        assertEquals(Color.BLUE, tv.getTextColors().getDefaultColor());
        assertEquals(Color.GRAY, tv.getTextColors().getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        TextViewStyler.resetAppearance(tv);
        assertEquals(FontStyle.DEFAULT_COLOR, tv.getCurrentTextColor());

        tv.setText("SN1");
        assertEquals("SN1", TextViewStyler.getDisplayText(tv));
        tv.setTag(R.bool.abc_action_bar_embed_tabs, 42);
        tv.setTag(R.bool.abc_allow_stacked_button_bar, false);
        assertEquals("SN1", TextViewStyler.getDisplayText(tv));
        tv.setTag(R.bool.abc_allow_stacked_button_bar, true);
        assertEquals(42, TextViewStyler.getDisplayText(tv));
    }

    @Test
    public void taggedTargetsCallBackOnlyWhileTheViewCarriesTheirTag() {
        List<String> calls = new ArrayList<>();
        TextView view = new TextView(app);
        Drawable d = new ColorDrawable(Color.GRAY);
        class Target extends TaggedViewTarget<TextView> {
            Target(String tag) {
                super(view, tag);
            }

            @Override
            protected void applyStarted(TextView v, Drawable drawable) {
                calls.add("started");
            }

            @Override
            protected void applyFailed(TextView v, Drawable drawable) {
                calls.add("failed");
            }
        }
        Target first = new Target("a");
        first.onLoadStarted(d);
        new Target("b");
        first.onLoadFailed(d);
        new Target(null).onLoadFailed(d);
        view.setTag(R.bool.abc_config_closeDialogWhenTouchOutside, null);
        first.onLoadFailed(d);
        assertEquals(List.of("started", "failed", "failed"), calls);
    }
}
