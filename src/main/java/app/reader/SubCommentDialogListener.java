/*
 * Handles the button of the reply-saved dialog by hiding the name input, closing the dialog and
 * restarting SubCommentActivity with its own intent to rebuild the screen.
 */
package app.reader;

import android.content.DialogInterface;
import android.view.View;

public class SubCommentDialogListener implements DialogInterface.OnClickListener {
    public final SubCommentResultHandler owner;

    public SubCommentDialogListener(SubCommentResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.nameInput.setVisibility(View.GONE);
        dialog.dismiss();
        owner.owner.activity.finish();
        // Passing 0, 0 around the restart removes the exit and enter animations, so the reload
        // looks instant.
        owner.owner.activity.overridePendingTransition(0, 0);
        owner.owner.activity.startActivity(owner.owner.activity.getIntent());
        owner.owner.activity.overridePendingTransition(0, 0);
    }
}
