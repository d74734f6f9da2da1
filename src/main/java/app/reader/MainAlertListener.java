/*
 * Opens the novel summary dialog on the main screen, keeping it in activity.dialog with one
 * neutral button that only dismisses it.
 */
package app.reader;

import android.app.AlertDialog;
import android.view.View;

import com.example.jreader.MainActivity;

public class MainAlertListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainAlertListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The summary is fetched again on every click and also kept in summaryText.
        activity.summaryText = MainActivity.getSummary(this.activity);
        activity.dialog = new AlertDialog.Builder(activity).create();
        activity.dialog.setMessage(activity.summaryText);
        activity.dialog.setTitle("خلاصه رمان");
        activity.dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "تایید",
                new AlertDismissListener(this));
        activity.dialog.show();
    }
}
