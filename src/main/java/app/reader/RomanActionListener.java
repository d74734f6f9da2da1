/*
 * Click handler that opens the reading-style window on the ScrollRoman screen it holds, passing
 * that screen as the argument.
 */
package app.reader;

import android.view.View;

import com.example.jreader.ScrollRoman;

public class RomanActionListener implements View.OnClickListener {
    public final ScrollRoman roman;

    public RomanActionListener(ScrollRoman scrollRoman) {
        roman = scrollRoman;
    }

    @Override
    public void onClick(View v) {
        roman.showReadStyleWindow(roman);
    }
}
