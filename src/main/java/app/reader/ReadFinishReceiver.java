/*
 * Finishes the ReadActivity it was built with whenever a broadcast it is registered for arrives;
 * the intent's contents are never checked.
 */
package app.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jreader.ReadActivity;

public class ReadFinishReceiver extends BroadcastReceiver {
    public final ReadActivity activity;

    public ReadFinishReceiver(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
