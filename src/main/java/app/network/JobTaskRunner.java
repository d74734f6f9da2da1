package app.network;

import android.content.Context;

import app.storage.Preferences;

import org.json.JSONArray;

/** The delayed job that sends the pending events. */
public class JobTaskRunner implements Runnable {
    public final EventResponseCallback callback;

    public JobTaskRunner(EventResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONArray events = new JSONArray(Preferences.instance.getPendingEvents());
        NetworkManager.getInstance().sendEventRequest((Context) callback.contextRef.get(), events.toString());
    }
}
