/*
 * Finishes the SubCommentActivity it was built with whenever a broadcast it is registered for
 * arrives; the intent's action and extras are ignored.
 */
package app.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jreader.SubCommentActivity;

public class SubCommentFinishReceiver extends BroadcastReceiver {
    public final SubCommentActivity activity;

    public SubCommentFinishReceiver(SubCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
