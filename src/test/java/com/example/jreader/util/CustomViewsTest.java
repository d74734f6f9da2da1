/*
 * Checks two custom views as the app's own layouts inflate them: the bordered CoolImage on the
 * main screen and the asset-font TextViewPlus on the comment screen.
 */
package com.example.jreader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import com.example.jreader.CommentActivity;
import com.example.jreader.MainActivity;
import com.example.jreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    @Test
    public void coolImageClipsItsSourceWithBorderFromAttributes() {
        CoolImage image = (CoolImage) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.image_novel);
        assertEquals(4f, image.getBorderRadius(), 0);
        assertEquals(4, image.getBorderStroke());
        assertEquals(Color.parseColor("#FFC107"), image.getBorderColor());
        // The left padding equals the stroke width of 4.
        assertEquals(4, image.getPaddingLeft());
        GradientDrawable border = (GradientDrawable) image.getBackground();
        // The border's corner radius is 8 against a borderRadius of 4, so the border is drawn at
        // twice the attribute's radius.
        assertEquals(8f, border.getCornerRadius(), 0);
        assertEquals(4, shadowOf(border).getStrokeWidth());
        assertEquals(Color.parseColor("#FFC107"), shadowOf(border).getStrokeColor());
        // The shown drawable wraps the same roundedBitmap that the view keeps, and that bitmap is
        // 120 pixels wide.
        assertSame(image.roundedBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(120, image.roundedBitmap.getWidth());

        image.setCircle(true);
        // As a circle, the corner radius becomes 60, half the 120-pixel bitmap width.
        assertEquals(60f, ((GradientDrawable) image.getBackground()).getCornerRadius(), 0);

        // made in code, with no source image, it takes its style without drawing
        CoolImage plain = new CoolImage(image.getContext());
        // No assertion follows: this part passes as long as these setters don't throw on a view
        // that has no image.
        plain.setBorderStroke(2);
        plain.setCircle(true);
    }

    @Test
    public void textViewPlusTakesFontFromAssetAndKeepsDefaultWhenMissing() {
        TextViewPlus text = (TextViewPlus) Robolectric.buildActivity(CommentActivity.class).setup().get().findViewById(R.id.no_comment);
        Typeface font = text.getTypeface();
        assertNotEquals(Typeface.DEFAULT, font);
        // A missing asset returns false and leaves the typeface as it was; an existing asset
        // returns true.
        assertFalse(text.setFontFromAsset(text.getContext(), "font/missing.ttf"));
        assertSame(font, text.getTypeface());
        assertTrue(text.setFontFromAsset(text.getContext(), "font/sans.ttf"));
    }
}
