/*
 * Sends the delete request for the comment held by the owning DeleteButtonListener when the
 * dialog's positive button is pressed. One DeleteResultListener receives the outcome through both
 * a response listener and an error listener. It then reloads the screen or shows a retry message.
 */
package app.comments;

import android.content.DialogInterface;

import app.network.MySingleton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteClickListener implements DialogInterface.OnClickListener {
    public final DeleteButtonListener deleteButtonListener;

    public DeleteClickListener(DeleteButtonListener deleteButtonListener) {
        this.deleteButtonListener = deleteButtonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Built only to supply the context and to be handed to the status listeners; its progress
        // bar is null.
        CommentApi commentApi = new CommentApi(CommentAdapter.contextOf(deleteButtonListener.adapter), null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_comment", deleteButtonListener.comment.id);
            jsonObject.put("status", 2);

            DeleteResultListener deleteResultListener = new DeleteResultListener(this);
            StatusResponseListener responseListener = new StatusResponseListener(commentApi, deleteResultListener);
            StatusErrorListener errorResponseListener = new StatusErrorListener(commentApi, deleteResultListener);

            String url = "http://comments-server.example/api/delete/comment";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, responseListener, errorResponseListener);

            // Same policy as CommentApi: an initial timeout of 18000 ms with the default retries
            // and backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 60, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MySingleton.getInstance(commentApi.context).addToRequestQueue(request);


        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and the dialog just closes without any
            // message.
            e.printStackTrace();

        }


    }
}
