/*
 * Negative-button handler for the delete confirmation dialog; it does nothing, so the dialog
 * simply closes.
 */
package app.comments;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(DeleteButtonListener deleteButtonListener) {
    }

    public void onClick(DialogInterface dialog, int position) {

    }
}
