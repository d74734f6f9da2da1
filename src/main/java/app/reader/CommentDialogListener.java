/*
 * Handles the button of the comment-saved dialog by hiding the name input, closing the dialog and
 * reloading comments through the CommentActivity reached via handler and submit listener.
 */
package app.reader;

import android.content.DialogInterface;
import android.view.View;

public class CommentDialogListener implements DialogInterface.OnClickListener {
    public final CommentResultHandler owner;

    public CommentDialogListener(CommentResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.nameInput.setVisibility(View.GONE);
        dialog.dismiss();
        owner.owner.activity.loadComments();
    }
}
