package app.comments;

import app.reader.SubCommentResultHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class CounterErrorListener implements Response.ErrorListener {
    public final CommentApi.CommentsResponseListener callback;

    public CounterErrorListener(CommentApi commentApi, CommentApi.CommentsResponseListener resultHandler) {
        callback = resultHandler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((SubCommentResultHandler) callback).onResult(0);
    }
}
