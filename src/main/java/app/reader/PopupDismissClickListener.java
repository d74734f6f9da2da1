/*
 * Dismisses the given popup on any click; the ScrollRoman passed to the constructor is not kept.
 */
package app.reader;

import android.view.View;
import android.widget.PopupWindow;

import com.example.jreader.ScrollRoman;

public class PopupDismissClickListener implements View.OnClickListener {
    public final PopupWindow popup;

    public PopupDismissClickListener(ScrollRoman roman, PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
