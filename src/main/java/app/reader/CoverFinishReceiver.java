/*
 * Finishes the TasvirCover it was built with whenever a broadcast it is registered for arrives;
 * the intent's contents are never checked.
 */
package app.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jreader.TasvirCover;

public class CoverFinishReceiver extends BroadcastReceiver {
    public final TasvirCover cover;

    public CoverFinishReceiver(TasvirCover cover) {
        this.cover = cover;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        cover.finish();
    }
}
