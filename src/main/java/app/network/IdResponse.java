/*
 * A body that is not a JSON object, or that lacks a string "id", throws JSONException to the
 * caller.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to the Cheshmak id request: {"id": "..."}. */
public class IdResponse {
    public final String id;

    public IdResponse(String response) throws JSONException {
        id = new JSONObject(response).getString("id");
    }
}
