/*
 * Holds one event's name, value and time, fixed at construction. toJson gives
 * {"name":…,"value":…,"time":…}, and a null name or value leaves that key out.
 */
package app.sdk.core.base.modules.network;

import org.json.JSONException;
import org.json.JSONObject;

/** One event for the SDK server. */
public class EventRequest {
    public final String name;
    public final String value;
    public final long time;

    public EventRequest(String name, String value, long time) {
        this.name = name;
        this.value = value;
        this.time = time;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("value", value).put("time", time);
    }
}
