package app.comments;

import app.reader.SubCommentResultHandler;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterResponseListener implements Response.Listener<JSONObject> {
    public final CommentApi.CommentsResponseListener callback;

    public CounterResponseListener(CommentApi commentApi, CommentApi.CommentsResponseListener resultHandler) {
        callback = resultHandler;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            int result = response.getInt("response");
            ((SubCommentResultHandler) callback).onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
