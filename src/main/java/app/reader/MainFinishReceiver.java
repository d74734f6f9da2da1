/*
 * Finishes the MainActivity it was built with whenever a broadcast it is registered for arrives;
 * the intent's action and extras are ignored.
 */
package app.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jreader.MainActivity;

public class MainFinishReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public MainFinishReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
