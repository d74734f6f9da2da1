/*
 * Records the index of the tapped row in ScrollRoman.savedRow; nothing else changes on a click and
 * the id argument is ignored.
 */
package app.reader;

import android.view.View;
import android.widget.AdapterView;

import com.example.jreader.ScrollRoman;

public class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final ScrollRoman roman;

    public ItemSelectListener(ScrollRoman roman) {
        this.roman = roman;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        roman.savedRow = position;
    }
}
