package app.comments;

import app.reader.CommentResultHandler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ScoreErrorListener implements Response.ErrorListener {
    public final CommentApi.DateErrorListener callback;

    public ScoreErrorListener(CommentApi commentApi, CommentApi.DateErrorListener resultHandler) {
        callback = resultHandler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((CommentResultHandler) callback).onResult(0);
    }
}
