/*
 * Example: styles a TextView through TextViewStyler, prints a few EasingInterpolator values by
 * name, and shows a TaggedViewTarget skipping its callbacks once another target re-tags the view.
 *
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=example.TextHelpers
 */
package example;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.animation.easing.EasingInterpolator;
import com.dorrobex.text.TextViewStyler;
import com.dorrobex.view.tag.TaggedViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextHelpers {
    /** A font the machine has (Debian's fonts-dejavu-core), loaded as a custom font file. */
    static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    public static void main(String[] args) {
        host.Host.run(TextHelpers.class);
    }

    @Test
    public void show() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TextView tv = new TextView(page);
        TextViewStyler.setFontFamily(tv, "'Noto Sans', serif");
        System.out.println("family 'Noto Sans', serif -> " + (tv.getTypeface().equals(Typeface.create("serif", Typeface.NORMAL)) ? "serif" : "other"));
        TextViewStyler.setFontWeight(tv, "bold");
        TextViewStyler.setFontFamily(tv, FONT);
        System.out.println("custom font " + FONT + " -> style " + tv.getTypeface().getStyle() + " (1 = bold kept)");
        TextViewStyler.setHtmlText(tv, "Track <a href=\"https://localhost/note/SN1\">SN1</a>", true, true);
        TextViewStyler.setFontSize(tv, 20);
        TextViewStyler.setStateColors(tv, Color.BLUE, Color.GRAY);
        System.out.println("text: " + TextViewStyler.getDisplayText(tv) + ", span size: " + TextViewStyler.getSpanStyle(tv).getTextSize()
                + ", links: " + (tv.getMovementMethod() != null));
        System.out.println("colours: enabled " + Integer.toHexString(tv.getTextColors().getDefaultColor())
                + ", disabled " + Integer.toHexString(tv.getTextColors().getColorForState(new int[]{-android.R.attr.state_enabled}, 0)));
        TextViewStyler.applyTextSize(tv, 18, true);
        System.out.println("size 18sp -> " + tv.getTextSize() + " px");
        tv.setTag(com.galvetor.noticekeeplive.R.bool.abc_allow_stacked_button_bar, true);
        tv.setTag(com.galvetor.noticekeeplive.R.bool.abc_action_bar_embed_tabs, "shown instead of the text");
        System.out.println("display text when flagged: " + TextViewStyler.getDisplayText(tv));

        for (String name : new String[]{"linear", "easeInCubic", "easeOutCubic", "easeInOutCubic", "other"}) {
            EasingInterpolator interpolator = new EasingInterpolator(EasingInterpolator.parse(name));
            System.out.println(name + " at 0.25/0.5/0.75: " + interpolator.getInterpolation(0.25f) + " "
                    + interpolator.getInterpolation(0.5f) + " " + interpolator.getInterpolation(0.75f));
        }

        ImageView image = new ImageView(page);
        TaggedViewTarget<ImageView> first = new Target(image, "first");
        Drawable placeholder = new ColorDrawable(Color.LTGRAY);
        first.onLoadStarted(placeholder);
        TaggedViewTarget<ImageView> second = new Target(image, "second");
        first.onLoadFailed(placeholder);
        second.onLoadFailed(placeholder);
    }

    static class Target extends TaggedViewTarget<ImageView> {
        final String name;

        Target(ImageView v, String name) {
            super(v, name);
            this.name = name;
        }

        @Override
        protected void applyStarted(ImageView v, Drawable drawable) {
            System.out.println(name + ": load started");
        }

        @Override
        protected void applyFailed(ImageView v, Drawable drawable) {
            System.out.println(name + ": load failed");
        }
    }
}
