package app.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IntErrorListener implements Response.ErrorListener {
    public final CommentApi.DateResponseListener callback;

    public IntErrorListener(CommentApi commentApi, CommentApi.DateResponseListener deleteResultListener) {
        callback = deleteResultListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((SubCommentDeleteHandler) callback).onArchiveDeleteResult(0);
    }
}
