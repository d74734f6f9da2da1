/*
 * Maps seek bar progress to a text size, stores it under ScrollRoman.fontSizeKey and applies it to
 * the reader rows.
 */
package app.reader;

import android.widget.SeekBar;

import com.example.jreader.ScrollRoman;

public class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ScrollRoman roman;

    public FontSizeSeekListener(ScrollRoman roman) {
        this.roman = roman;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 16 stores 30; TextRowAdapter halves the stored value, so rebuilt rows get 15
        // while rowText gets 30 immediately.
        roman.saveInt(ScrollRoman.fontSizeKey, progress + 14);
        roman.setBrightness(progress + 14);
        roman.rowText.setTextSize(progress + 14);
        roman.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
