/*
 * Passes a failed add-comment request to its callback as result 0, the same call that a successful
 * answer makes with the server's number.
 */
package app.comments;

import app.reader.CommentResultHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AddCommentErrorListener implements Response.ErrorListener {
    public final CommentApi.AddCommentCallback callback;

    /**
     * The callback must also be a CommentResultHandler, because onErrorResponse casts it to one.
     */
    public AddCommentErrorListener(CommentApi commentApi, CommentApi.AddCommentCallback resultHandler) {
        callback = resultHandler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((CommentResultHandler) callback).onResult(0);
    }
}
