/*
 * Reports any network failure of a delete request as result 0 to the stored callback, which is
 * cast to DeleteResultListener.
 */
package app.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StatusErrorListener implements Response.ErrorListener {
    public final CommentApi.DeleteCallback callback;

    public StatusErrorListener(CommentApi commentApi, CommentApi.DeleteCallback deleteResultListener) {
        callback = deleteResultListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((DeleteResultListener) callback).onDeleteResult(0);
    }
}
