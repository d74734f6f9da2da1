/*
 * Dismisses the popup when Menu or Back is pressed down; key-up events and other keys leave it
 * open, and every key event is logged.
 */
package app.reader;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.example.jreader.ScrollRoman;

public class PopupKeyListener implements View.OnKeyListener {
    public final PopupWindow popup;

    public PopupKeyListener(ScrollRoman roman, PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.i("lxm", "key press");
        // Checking ACTION_DOWN keeps a single press from acting on both down and up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                popup.dismiss();
            }
        }
        // Returning false leaves the event unconsumed, so other handlers still receive the same
        // key.
        return false;
    }
}
