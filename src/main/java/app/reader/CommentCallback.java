/*
 * Wraps a CommentActivity as a CommentApi.CommentsCallback, keeping it in a public final field and
 * adding no behaviour.
 */
package app.reader;

import app.comments.CommentApi;

import com.example.jreader.CommentActivity;

public class CommentCallback implements CommentApi.CommentsCallback {
    public final CommentActivity activity;

    public CommentCallback(CommentActivity activity) {
        this.activity = activity;
    }
}
