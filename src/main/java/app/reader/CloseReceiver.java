/*
 * Broadcast receiver that finishes the ScrollRoman screen it was created with, whatever intent
 * arrives.
 */
package app.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jreader.ScrollRoman;

public class CloseReceiver extends BroadcastReceiver {
    public final ScrollRoman roman;

    public CloseReceiver(ScrollRoman scrollRoman) {
        roman = scrollRoman;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        roman.finish();
    }
}
