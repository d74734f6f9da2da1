/*
 * Parses the JSON array answer of a sub-comment list request into SubComment objects and shows
 * them on the sub-comment screen. Each element is read in its own try block, so one with a missing
 * or mistyped key is skipped while the others are kept. The callback is cast to SubCommentCallback
 * to reach its activity. There the progress bar is hidden, and a new SubCommentAdapter is set on
 * the recycler view with a single-column vertical layout, scrolled to the last item.
 */
package app.comments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.android.volley.Response;
import com.example.jreader.SubCommentActivity;

import com.example.jreader.R;

import app.reader.SubCommentCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCommentListResponseListener implements Response.Listener {
    public final CommentApi.SubCommentsCallback callback;

    @Override
    public void onResponse(Object obj) {
        JSONArray response = (JSONArray) obj;
        List<SubComment> comments = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            SubComment comment = new SubComment();
            try {
                JSONObject object = response.getJSONObject(i);
                comment.id = object.getInt("id");
                comment.userName = object.getString("name_user");
                comment.content = object.getString("content");
                comment.token = object.getString("token_user");
                // These reads work only as checks: if id_comment, status or updated_at is missing,
                // the element is skipped before it is added.
                int commentId = object.getInt("id_comment");
                int status = object.getInt("status");
                comment.createdAt = object.getString("created_at");
                String updatedAt = object.getString("updated_at");
                comments.add(comment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SubCommentCallback subCommentCallback = (SubCommentCallback) callback;
        subCommentCallback.activity.progressBar.setVisibility(View.GONE);
        SubCommentActivity subCommentActivity = subCommentCallback.activity;
        // The recycler view is looked up again on every answer and stored in commentsList before
        // it is used.
        subCommentActivity.commentsList = (RecyclerView) subCommentActivity.findViewById(R.id.recycler_sub_comment);
        SubCommentAdapter adapter = new SubCommentAdapter(subCommentCallback.activity, comments);
        subCommentCallback.activity.commentsList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        subCommentCallback.activity.commentsList.setAdapter(adapter);
        // For an empty list the target position is -1.
        subCommentCallback.activity.commentsList.scrollToPosition(comments.size() - 1);
    }

    public SubCommentListResponseListener(CommentApi commentApi, CommentApi.SubCommentsCallback commentErrorListener) {


        callback = commentErrorListener;
    }
}
