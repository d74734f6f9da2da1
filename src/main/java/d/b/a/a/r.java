package d.b.a.a;

import android.content.Context;

import app.network.NetworkManager;
import app.sdk.core.base.modules.network.EventRequest;

import org.json.JSONArray;
import org.json.JSONException;

/** The SDK's event sink: each event goes to the SDK server as a one-event request. */
public class r {
    public final Context context;

    public r(Context context) {
        this.context = context;
    }

    public void a(EventRequest event) throws JSONException {
        NetworkManager.getInstance().sendEventRequest(context, new JSONArray().put(event.toJson()).toString());
    }
}
