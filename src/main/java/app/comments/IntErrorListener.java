package app.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IntErrorListener implements Response.ErrorListener {
    public final CommentApi.ArchiveDeleteCallback callback;

    public IntErrorListener(CommentApi commentApi, CommentApi.ArchiveDeleteCallback deleteResultListener) {
        callback = deleteResultListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((ArchiveDeleteResultListener) callback).onArchiveDeleteResult(0);
    }
}
