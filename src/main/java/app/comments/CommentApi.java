/*
 * Wraps POST requests to the comments server using Volley. Each method builds a JSON request,
 * attaches a listener pair that receives the caller's callback, sets the retry policy and hands
 * the request to the queue from MySingleton. Results therefore always arrive asynchronously.
 */
package app.comments;

import android.content.Context;
import android.widget.ProgressBar;

import app.network.MySingleton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentApi {
    public static final String TAG = CommentApi.class.getName();

    /**
     * Public so the delete listeners can reuse it to reach the same request queue.
     */
    public Context context;

    public interface CommentsCallback {
    }

    public interface SubCommentsCallback {
    }

    public interface DeleteCallback {
    }

    public interface SubCommentDeleteCallback {
    }

    public interface DateCallback {
        void onDateReceived(String date);
    }

    public interface AddCommentCallback {
        void onResult(int code);
    }

    public interface AddSubCommentCallback {
        void onResult(int code);
    }

    public interface DeleteErrorListener {
    }

    public CommentApi(Context context, ProgressBar progressBar) {
        this.context = context;
    }

    /**
     * The array is the request body; replies go to CommentListResponseListener along with the
     * callback, while errors go to EmptyErrorListener, which gets no callback.
     */
    public void requestComments(JSONArray jsonArray, final CommentsCallback callback) {
        String url = "http://comments-server.example/api/get/comments";
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, jsonArray,
                new CommentListResponseListener(this, callback), new EmptyErrorListener(this));

        // The first argument is the initial timeout in milliseconds, so 5 * 60 * 60 gives 18000 ms
        // per attempt, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 60, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    public void requestDate(JSONObject jsonObject, final DateCallback dateCallback) {
        String url = "http://comments-server.example/api/get/date";
        // Both the success and the error listener are given dateCallback.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new StringResponseListener(this, dateCallback), new StringErrorListener(this, dateCallback));

        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 60, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(context).addToRequestQueue(request);
    }
}
