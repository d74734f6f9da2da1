/*
 * Answers any failed date request by passing an empty string to the stored DateCallback, so every
 * request still ends in one callback.
 */
package app.comments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StringErrorListener implements Response.ErrorListener {
    public final CommentApi.DateCallback callback;

    public StringErrorListener(CommentApi commentApi, CommentApi.DateCallback dateCallback) {
        callback = dateCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onDateReceived("");
    }
}
