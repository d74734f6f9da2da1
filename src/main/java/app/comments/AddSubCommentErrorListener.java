/*
 * Passes a failed add-reply request to its callback as result 0, the same call that a successful
 * answer makes with the server's number.
 */
package app.comments;

import app.reader.SubCommentResultHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AddSubCommentErrorListener implements Response.ErrorListener {
    public final CommentApi.AddSubCommentCallback callback;

    /**
     * The callback must also be a SubCommentResultHandler, because onErrorResponse casts it to
     * one.
     */
    public AddSubCommentErrorListener(CommentApi commentApi, CommentApi.AddSubCommentCallback resultHandler) {
        callback = resultHandler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((SubCommentResultHandler) callback).onResult(0);
    }
}
