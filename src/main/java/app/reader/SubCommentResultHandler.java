/*
 * Receives the result code of an add-reply request and reports it in the SubCommentActivity
 * reached through the SubCommentSubmitListener that created it.
 */
package app.reader;

import android.app.AlertDialog;
import android.widget.Toast;

import app.comments.CommentApi;

public class SubCommentResultHandler implements CommentApi.AddSubCommentCallback {
    public final SubCommentSubmitListener owner;

    public SubCommentResultHandler(SubCommentSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code) {
        // Code 1 shows a confirmation dialog; the refresh waits until its button restarts the
        // activity. Any other code shows a short toast.
        if (code == 1) {
            AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).create();
            alertDialog.setMessage("نظر شما ثبت شد");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new SubCommentDialogListener(this));
            alertDialog.show();
        } else {
            Toast.makeText(owner.activity, "ابتدا نام خود را وارد کنید", Toast.LENGTH_SHORT).show();
        }
    }
}
