/*
 * Reports any network failure of a sub-comment delete request as result 0. The stored callback
 * must be a SubCommentDeleteResultListener, or the cast throws.
 */
package app.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IntErrorListener implements Response.ErrorListener {
    public final CommentApi.SubCommentDeleteCallback callback;

    public IntErrorListener(CommentApi commentApi, CommentApi.SubCommentDeleteCallback deleteResultListener) {
        callback = deleteResultListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((SubCommentDeleteResultListener) callback).onDeleteResult(0);
    }
}
