/*
 * Error listener that ignores its constructor argument and every Volley error, so a failure
 * triggers nothing.
 */
package app.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EmptyErrorListener implements Response.ErrorListener {
    public EmptyErrorListener(CommentApi commentApi) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
