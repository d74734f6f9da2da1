/*
 * Reads the integer under "response" from an add-comment answer and hands it to the callback,
 * which must be a CommentResultHandler because of the cast.
 */
package app.comments;

import app.reader.CommentResultHandler;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentResponseListener implements Response.Listener<JSONObject> {
    public final CommentApi.AddCommentCallback callback;

    public AddCommentResponseListener(CommentApi commentApi, CommentApi.AddCommentCallback resultHandler) {
        callback = resultHandler;
    }

    @Override
    public void onResponse(JSONObject response) {
        // When the answer has no integer "response", the exception is only printed and the
        // callback is never called.
        try {
            int result = response.getInt("response");
            ((CommentResultHandler) callback).onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
