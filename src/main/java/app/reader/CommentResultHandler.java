/*
 * Receives the result code of an add-comment request through CommentApi.AddCommentCallback and
 * reports it in the CommentActivity reached through the CommentSubmitListener that created it.
 */
package app.reader;

import android.app.AlertDialog;
import android.widget.Toast;

import app.comments.CommentApi;

public class CommentResultHandler implements CommentApi.AddCommentCallback {
    public final CommentSubmitListener owner;

    public CommentResultHandler(CommentSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code) {
        // Code 1 shows a confirmation dialog and reloads the comment list at once; every other
        // code shows a short toast instead.
        if (code == 1) {
            AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).create();
            alertDialog.setMessage("نظر شما ثبت شد");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new CommentDialogListener(this));
            alertDialog.show();
            owner.activity.loadComments();
        } else {
            Toast.makeText(owner.activity, "ابتدا نام خود را وارد کنید", Toast.LENGTH_SHORT).show();
        }
    }
}
