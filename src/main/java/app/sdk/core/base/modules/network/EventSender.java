/*
 * Sends each event on its own. send wraps the event's JSON in a one-element array, e.g.
 * [{"name":"reg","value":"tok","time":5}], and passes that text with the held context to
 * NetworkManager's event request.
 */
package app.sdk.core.base.modules.network;

import android.content.Context;

import app.network.NetworkManager;

import org.json.JSONArray;
import org.json.JSONException;

/** The SDK's event sink: each event goes to the SDK server as a one-event request. */
public class EventSender {
    public final Context context;

    public EventSender(Context context) {
        this.context = context;
    }

    public void send(EventRequest event) throws JSONException {
        NetworkManager.getInstance().sendEventRequest(context, new JSONArray().put(event.toJson()).toString());
    }
}
