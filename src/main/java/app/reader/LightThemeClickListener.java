/*
 * Switches the reading screen to the light theme by setting the status bar colour, savedFontColor
 * 1, a light background and black text, and then refreshes the adapter's rows.
 */
package app.reader;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.jreader.ScrollRoman;

import com.example.jreader.R;

public class LightThemeClickListener implements View.OnClickListener {
    public final ScrollRoman roman;

    public LightThemeClickListener(ScrollRoman roman) {
        this.roman = roman;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = roman.getWindow();
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds, so the flag is added first; below Lollipop the bar is left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(roman.getResources().getColor(R.color.zard));
        }
        roman.savedFontColor = 1;
        roman.adapter.notifyDataSetChanged();
        roman.backgroundLayout.setBackgroundResource(R.drawable.bg3);
        // rowText is a single view coloured directly; the adapter's rows are redrawn through
        // notifyDataSetChanged.
        roman.rowText.setTextColor(Color.BLACK);
        roman.adapter.notifyDataSetChanged();
        roman.adapter.notifyDataSetChanged();
    }
}
