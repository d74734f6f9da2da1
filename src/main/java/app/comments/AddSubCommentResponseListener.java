/*
 * Reads the integer under "response" from an add-reply answer and hands it to the callback, which
 * must be a SubCommentResultHandler because of the cast.
 */
package app.comments;

import app.reader.SubCommentResultHandler;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSubCommentResponseListener implements Response.Listener<JSONObject> {
    public final CommentApi.AddSubCommentCallback callback;

    public AddSubCommentResponseListener(CommentApi commentApi, CommentApi.AddSubCommentCallback resultHandler) {
        callback = resultHandler;
    }

    @Override
    public void onResponse(JSONObject response) {
        // When the answer has no integer "response", the exception is only printed and the
        // callback is never called.
        try {
            int result = response.getInt("response");
            ((SubCommentResultHandler) callback).onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
