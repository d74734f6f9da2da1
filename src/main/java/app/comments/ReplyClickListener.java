/*
 * Opens SubCommentActivity to reply to a comment, passing the comment's id and author name through
 * shared preferences rather than Intent extras.
 */
package app.comments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.example.jreader.SubCommentActivity;

public class ReplyClickListener implements View.OnClickListener {
    private final CommentAdapter adapter;
    private final PrefsHelper prefs;
    private final Comment comment;

    public ReplyClickListener(CommentAdapter adapter, PrefsHelper prefs, Comment comment) {

        this.adapter = adapter;
        this.prefs = prefs;
        this.comment = comment;
    }

    public void onClick(View v) {
        PrefsHelper prefs = this.prefs;
        int id = comment.id;
        String username = comment.userName;
        SharedPreferences.Editor editor = prefs.prefs.edit();
        editor.putInt("id_comment", id);
        editor.putString("name_user_answered", username);
        // commit writes synchronously, so both values are stored before the activity is started.
        editor.commit();
        Intent intent = new Intent(CommentAdapter.contextOf(adapter), SubCommentActivity.class);
        CommentAdapter.contextOf(adapter).startActivity(intent);
    }
}
