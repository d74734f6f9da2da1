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
        View v = super.getView(position, convertView, parent);

        roman.titleText = v.findViewById(R.id.row_txt);
        roman.titleText.setTypeface(typeface);
        roman.titleText.setLineSpacing(7, 1);
        roman.titleText.setTextSize(roman.getInt2(ScrollRoman.fontSizeKey, 29) / 2);

        if (roman.fontColorMode == 2) {
            roman.titleText.setTextColor(Color.parseColor("#5e5e5e"));
            roman.adapter.notifyDataSetChanged();
        } else if (roman.fontColorMode == 1) {
            roman.titleText.setTextColor(Color.BLACK);
            roman.adapter.notifyDataSetChanged();
        }
        if (roman.savedFontColor == 2) {
            roman.titleText.setTextColor(Color.parseColor("#5e5e5e"));
            roman.adapter.notifyDataSetChanged();
        } else if (roman.savedFontColor == 1) {
            roman.titleText.setTextColor(Color.BLACK);
            roman.adapter.notifyDataSetChanged();
        }
        roman.adapter.notifyDataSetChanged();
        return v;
    }

}
