/*
 * Closes the summary dialog when its button is pressed; the MainAlertListener given to the
 * constructor is never stored.
 */
package app.reader;

import android.content.DialogInterface;

public class AlertDismissListener implements DialogInterface.OnClickListener {
    public AlertDismissListener(MainAlertListener mainAlertListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
