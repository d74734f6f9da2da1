/*
 * Builds each row of the ScrollRoman text list from a String array through ArrayAdapter, then
 * styles the row's R.id.row_txt view with the given typeface, line spacing, a size read from
 * preferences and a colour chosen from the reader's mode fields. Every call also repoints
 * roman.rowText at the row just built, which FontSizeSeekListener and DarkThemeClickListener later
 * restyle directly.
 */
package app.reader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.example.jreader.ScrollRoman;

import com.example.jreader.R;

public class TextRowAdapter extends ArrayAdapter<String> {

    public final Typeface typeface;

    public final ScrollRoman roman;

    public TextRowAdapter(ScrollRoman roman, Context context, int resource, String[] objects, Typeface typeface) {
        super(context, resource, objects);
        this.roman = roman;
        this.typeface = typeface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and sets its text; only styling happens here.
        View v = super.getView(position, convertView, parent);

        roman.rowText = v.findViewById(R.id.row_txt);
        roman.rowText.setTypeface(typeface);
        // Adds 7 px between lines with a multiplier of 1.
        roman.rowText.setLineSpacing(7, 1);
        // Integer division halves the stored size: the default 29 gives 14, a stored 30 gives 15.
        roman.rowText.setTextSize(roman.getInt(ScrollRoman.fontSizeKey, 29) / 2);

        // fontColorMode is applied first and savedFontColor after, so savedFontColor wins when it
        // is 1 or 2: fontColorMode 1 with savedFontColor 2 ends grey.
        if (roman.fontColorMode == 2) {
            roman.rowText.setTextColor(Color.parseColor("#5e5e5e"));
            roman.adapter.notifyDataSetChanged();
        } else if (roman.fontColorMode == 1) {
            roman.rowText.setTextColor(Color.BLACK);
            roman.adapter.notifyDataSetChanged();
        }
        // When neither field is 1 or 2, the view keeps its current colour, which for a reused row
        // may be one set on it earlier.
        if (roman.savedFontColor == 2) {
            roman.rowText.setTextColor(Color.parseColor("#5e5e5e"));
            roman.adapter.notifyDataSetChanged();
        } else if (roman.savedFontColor == 1) {
            roman.rowText.setTextColor(Color.BLACK);
            roman.adapter.notifyDataSetChanged();
        }
        roman.adapter.notifyDataSetChanged();
        return v;
    }

}
