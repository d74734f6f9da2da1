/*
 * Shows the text from MainActivity.getSummary in a new dialog with one neutral button, and stores
 * both the text and the dialog on the activity.
 */
package app.reader;

import android.app.AlertDialog;
import android.view.View;

import com.example.jreader.MainActivity;

public class MainSummaryDialogListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainSummaryDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.summaryText = MainActivity.getSummary(this.activity);
        // Every click builds a new dialog and replaces the activity's reference, so the activity
        // always holds the last one shown.
        this.activity.dialog = new AlertDialog.Builder(activity).create();
        this.activity.dialog.setMessage(activity.summaryText);
        this.activity.dialog.setTitle("خلاصه رمان");
        this.activity.dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "تایید", new DismissDialogListener(this));
        this.activity.dialog.show();
    }
}
