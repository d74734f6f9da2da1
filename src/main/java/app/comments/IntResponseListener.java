/*
 * Reads the integer under "response" from a sub-comment delete answer and passes it to the stored
 * SubCommentDeleteResultListener. If the key is missing or not an int, the exception is only
 * printed and no result is delivered.
 */
package app.comments;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IntResponseListener implements Response.Listener<JSONObject> {
    public final CommentApi.SubCommentDeleteCallback callback;

    public IntResponseListener(CommentApi commentApi, CommentApi.SubCommentDeleteCallback deleteResultListener) {

        callback = deleteResultListener;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int deleteResult = response.getInt("response");
            ((SubCommentDeleteResultListener) callback).onDeleteResult(deleteResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
