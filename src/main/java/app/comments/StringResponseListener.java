/*
 * Reads the string under "response" from a date request's answer, logs it and hands it to the
 * stored DateCallback. A missing key only prints the exception, so the callback is then never
 * called.
 */
package app.comments;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StringResponseListener implements Response.Listener<JSONObject> {


    public final CommentApi.DateCallback callback;

    public StringResponseListener(CommentApi commentApi, CommentApi.DateCallback dateCallback) {
        callback = dateCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String date = response.getString("response");
            Log.i(CommentApi.TAG, "onResponse44: " + date);
            callback.onDateReceived(date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
