/*
 * Finishes the CommentActivity it was built with whenever a broadcast it is registered for
 * arrives; the intent's action and extras are never checked.
 */
package app.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jreader.CommentActivity;

public class CommentFinishReceiver extends BroadcastReceiver {
    public final CommentActivity activity;

    public CommentFinishReceiver(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
