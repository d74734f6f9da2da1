/*
 * Closes the dialog whose button was pressed; the MainSummaryDialogListener given to the
 * constructor is neither stored nor used.
 */
package app.reader;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(MainSummaryDialogListener mainSummaryDialogListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
