/*
 * Builds three "label: name" lines from string resources and shows them in a new dialog stored on
 * the activity.
 */
package app.reader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.example.jreader.MainActivity;
import com.example.jreader.R;

/** Shows the credits: writer, editor and designer. */
public class MainDevListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainDevListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each line joins a label resource and a name resource with ": ", and newlines separate
        // the lines, with none after the last.
        String credits = activity.getString(R.string.nevisande1) + ": " + activity.getString(R.string.nevisande2) + "\n"
                + activity.getString(R.string.virastar1) + ": " + activity.getString(R.string.virastar2) + "\n"
                + activity.getString(R.string.tarah1) + ": " + activity.getString(R.string.tarah2);
        // The new dialog replaces any dialog the activity held before.
        activity.dialog = new AlertDialog.Builder(activity).create();
        activity.dialog.setMessage(credits);
        activity.dialog.setTitle("سازندگان");
        // a button with no listener dismisses the dialog
        activity.dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "تایید", (DialogInterface.OnClickListener) null);
        activity.dialog.show();
    }
}
