/*
 * Error listener that drops every Volley error and keeps nothing from its constructor argument.
 */
package app.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SilentErrorListener implements Response.ErrorListener {
    public SilentErrorListener(CommentApi commentApi) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
