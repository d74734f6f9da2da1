/*
 * Wraps a SubCommentActivity as a CommentApi.SubCommentsCallback, storing it and adding no
 * behaviour.
 */
package app.reader;

import app.comments.CommentApi;

import com.example.jreader.SubCommentActivity;

public class SubCommentCallback implements CommentApi.SubCommentsCallback {
    public final SubCommentActivity activity;

    public SubCommentCallback(SubCommentActivity activity) {
        this.activity = activity;
    }
}
