/*
 * Negative-button handler for the delete dialog; it ignores its constructor argument and does
 * nothing on click.
 */
package app.comments;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener(DeleteCommentClickListener deleteCommentClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
