/*
 * Runs when deletion is confirmed. It posts the sub-comment's id with status 2 to the delete
 * endpoint. The integer answer and any network error both go to one
 * SubCommentDeleteResultListener, reached through IntResponseListener and IntErrorListener.
 */
package app.comments;

import android.content.DialogInterface;

import app.network.MySingleton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeleteCommentClickListener clickListener;

    public DeleteConfirmListener(DeleteCommentClickListener deleteCommentClickListener) {
        clickListener = deleteCommentClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Built only to supply its context to the request queue; the second argument is null.
        CommentApi commentApi = new CommentApi(SubCommentAdapter.getContext(clickListener.adapter), null);
        JSONObject params = new JSONObject();
        try {
            params.put("id_sub_comment", clickListener.comment.id);
            params.put("status", 2);
            SubCommentDeleteResultListener deleteHandler = new SubCommentDeleteResultListener(this);
            Request request = new JsonObjectRequest(Request.Method.POST, "http://comments.example/api/delete/subcomment", params,
                    new IntResponseListener(commentApi, deleteHandler), new IntErrorListener(commentApi, deleteHandler));
            // 18000 ms initial timeout, one retry, backoff multiplier 1.
            request.setRetryPolicy(new DefaultRetryPolicy(18000, 1, 1f));
            MySingleton.getInstance(commentApi.context).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
