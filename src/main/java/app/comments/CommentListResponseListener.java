/*
 * Turns the JSON array answer of a comment-list request into Comment objects and shows them on the
 * reading screen's comment list. Each array element is read in its own try block, so one malformed
 * element is skipped while the rest are kept. The stored callback is cast to CommentCallback to
 * reach its activity. There the progress bar is hidden, a new adapter is installed with a
 * single-column vertical layout, and the empty-state view is shown when no comment survived
 * parsing.
 */
package app.comments;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import app.reader.CommentCallback;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListResponseListener implements Response.Listener {
    public final CommentApi.CommentsCallback callback;

    @Override
    public void onResponse(Object obj) {
        // The raw listener type delivers the answer as Object, so a body that is not a JSONArray
        // throws ClassCastException here.
        JSONArray response = (JSONArray) obj;
        List<Comment> comments = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            Comment comment = new Comment();
            try {
                JSONObject object = response.getJSONObject(i);
                comment.id = object.getInt("id");
                comment.userName = object.getString("name_user");
                comment.content = object.getString("content");
                comment.userId = object.getString("token_user");
                String appName = object.getString("app_name");
                int status = object.getInt("status");
                comment.date = object.getString("created_at");
                String updatedAt = object.getString("updated_at");
                // All seven keys must be present with the right types; any JSONException skips
                // this element before it is added.
                comments.add(comment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CommentCallback callback = (CommentCallback) this.callback;
        callback.activity.progressBar.setVisibility(View.GONE);
        callback.activity.adapter = new CommentAdapter(callback.activity, comments);
        callback.activity.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        callback.activity.recyclerView.setAdapter(callback.activity.adapter);
        if (callback.activity.adapter.comments.size() == 0) {
            callback.activity.nocomment.setVisibility(View.VISIBLE);
        }
        // Scrolls to the last item; for an empty list the target position is -1.
        callback.activity.recyclerView.scrollToPosition(comments.size() - 1);
    }

    public CommentListResponseListener(CommentApi commentApi, CommentApi.CommentsCallback commentCallback) {

        callback = commentCallback;
    }
}
