/*
 * Keeps a push message's context and data while its page loads; on a load error it only logs the
 * message and shows nothing.
 */
package app.push.webview;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Waits for the page of a web-view push: the push message, with its data and context, goes with it. */
public class DialogWebViewListener implements WebViewListener {

    /**
     * Pairs the context with the push data so both travel as one value.
     */
    public static class PushMessage {
        public final Context context;
        public final Bundle data;

        public PushMessage(Context context, Bundle data) {
            this.context = context;
            this.data = data;
        }
    }

    public final PushMessage message;

    public DialogWebViewListener(Context context, Bundle data) {
        message = new PushMessage(context, data);
    }

    @Override
    public void onError(Exception e) {
        Log.e("DialogWebViewListener", "push page not loaded: " + e.getMessage());
    }
}
