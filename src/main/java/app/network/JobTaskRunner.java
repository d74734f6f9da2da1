package app.network;

import android.text.TextUtils;

import app.storage.Preferences;

/** The delayed job that sends the pending events, each a JSON object, as one array. */
public class JobTaskRunner implements Runnable {
    public final EventResponseCallback callback;

    public JobTaskRunner(EventResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Each stored event is already a JSON object string, so joining them with commas inside
        // brackets forms a JSON array: two events give "[{...},{...}]" and none give "[]".
        String events = "[" + TextUtils.join(",", Preferences.instance.getPendingEvents()) + "]";
        // The context is read from the callback's reference when the job runs, not when it was
        // created.
        NetworkManager.getInstance().sendEventRequest(callback.contextRef.get(), events);
    }
}
