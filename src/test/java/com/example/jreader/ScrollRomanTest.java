/*
 * Tests the scrolling reader ScrollRoman. It shows one row per line of the raw book and takes its
 * brightness and background from the "config" preferences. Its settings popup changes the font
 * size, background and text colour. Those choices and the scroll position must come back when the
 * screen is reopened. openSettings clicks the settings button and returns the popup Robolectric
 * recorded last.
 */
package com.example.jreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScrollRomanTest {
    private PopupWindow openSettings(ScrollRoman roman) {
        roman.settingsButton.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsBookSavesRowModeAndFontSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The light value is saved before setup so that it becomes the window brightness.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putFloat("light", 0.5f).commit();
        ActivityController<ScrollRoman> controller = Robolectric.buildActivity(ScrollRoman.class).setup();
        ScrollRoman roman = controller.get();
        String[] lines = new String(Files.readAllBytes(new File("src/main/res/raw/data1.txt").toPath()), "UTF-8").split("\n");
        assertEquals(lines.length, roman.adapter.getCount());
        // Empty lines stay as empty rows, as item 1 shows.
        assertEquals("", roman.adapter.getItem(1));
        assertEquals(0.5f, roman.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(R.drawable.bg3, shadowOf(roman.backgroundLayout.getBackground()).getCreatedFromResId());

        // Clicking row 6 records the position that the reopened list must show first.
        roman.romanList.performItemClick(null, 6, 6);
        PopupWindow popup = openSettings(roman);
        View style = popup.getContentView();
        ((SeekBar) style.findViewById(R.id.read_font_size)).setProgress(6);
        assertEquals(20, context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("font_size", 0));
        // color2 switches to the bg5 background and the siah status bar colour.
        style.findViewById(R.id.color2).performClick();
        assertEquals(R.drawable.bg5, shadowOf(roman.backgroundLayout.getBackground()).getCreatedFromResId());
        assertEquals(roman.getResources().getColor(R.color.siah), roman.getWindow().getStatusBarColor());
        // black_txt sets the row colour checked after reopening, and it closes the popup.
        style.findViewById(R.id.black_txt).performClick();
        assertFalse(popup.isShowing());
        // The first instance is carried through destroy, so the reopened one shows only what was
        // stored.
        controller.pause().stop().destroy();

        ScrollRoman reopened = Robolectric.buildActivity(ScrollRoman.class).setup().get();
        assertEquals(R.drawable.bg5, shadowOf(reopened.backgroundLayout.getBackground()).getCreatedFromResId());
        assertEquals(6, reopened.romanList.getFirstVisiblePosition());
        TextView row = (TextView) reopened.romanList.getChildAt(0);
        assertEquals(10f, row.getTextSize(), 0);
        assertEquals(Color.parseColor("#5e5e5e"), row.getCurrentTextColor());

        popup = openSettings(reopened);
        // color1 brings back the bg3 background and the zard status bar colour.
        popup.getContentView().findViewById(R.id.color1).performClick();
        assertEquals(R.drawable.bg3, shadowOf(reopened.backgroundLayout.getBackground()).getCreatedFromResId());
        assertEquals(reopened.getResources().getColor(R.color.zard), reopened.getWindow().getStatusBarColor());
        View main = popup.getContentView().findViewById(R.id.main);
        // Pending work is run before focus and the MENU key, which must close the popup.
        shadowOf(Looper.getMainLooper()).idle();
        main.requestFocus();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(popup.isShowing());
    }
}
