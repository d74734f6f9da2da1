/*
 * Reads the integer under "response" from a delete answer and passes it to the stored callback,
 * cast to DeleteResultListener. A missing or non-int key only prints the exception, so no result
 * is delivered.
 */
package app.comments;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponseListener implements Response.Listener<JSONObject> {
    public final CommentApi.DeleteCallback callback;

    public StatusResponseListener(CommentApi commentApi, CommentApi.DeleteCallback deleteCallback) {
        callback = deleteCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int deleteResult = response.getInt("response");
            ((DeleteResultListener) callback).onDeleteResult(deleteResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
