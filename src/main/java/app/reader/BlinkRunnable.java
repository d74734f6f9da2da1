/*
 * Toggles the activity's novelCover between GONE and VISIBLE, then reposts itself on the same
 * handler, so once posted it keeps blinking until removed from the handler.
 */
package app.reader;

import android.os.Handler;
import android.view.View;

import com.example.jreader.MainActivity;

public class BlinkRunnable implements Runnable {
    public final MainActivity activity;

    public final Handler handler;

    public BlinkRunnable(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public void run() {
        // Only GONE counts as hidden: an INVISIBLE cover is treated as shown and becomes GONE.
        this.activity.novelCover.setVisibility(this.activity.novelCover.getVisibility() == View.GONE ?
                View.VISIBLE : View.GONE);
        this.handler.postDelayed(this, 600);
    }
}
