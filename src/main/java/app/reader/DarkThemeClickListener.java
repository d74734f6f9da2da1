/*
 * Switches the ScrollRoman reader to its dark look: status bar colour, a dark background drawable,
 * greyer row text, and savedFontColor set to 2 so TextRowAdapter applies its grey when rows are
 * rebuilt.
 */
package app.reader;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.example.jreader.ScrollRoman;

import com.example.jreader.R;

public class DarkThemeClickListener implements View.OnClickListener {
    public final ScrollRoman roman;

    public DarkThemeClickListener(ScrollRoman scrollRoman) {
        roman = scrollRoman;
    }

    @Override
    public void onClick(View v) {
        // setStatusBarColor exists only from Lollipop; older devices keep their status bar and get
        // only the other changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = roman.getWindow();
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(roman.getResources().getColor(R.color.siah));

        }

        roman.savedFontColor = 2;
        roman.adapter.notifyDataSetChanged();
        roman.backgroundLayout.setBackgroundResource(R.drawable.bg5);
        // rowText points only at the row the adapter built last, so this colour reaches one row;
        // the rest are repainted from savedFontColor.
        roman.rowText.setTextColor(Color.parseColor("#a9a8a8"));
        roman.adapter.notifyDataSetChanged();
        roman.adapter.notifyDataSetChanged();


    }
}
