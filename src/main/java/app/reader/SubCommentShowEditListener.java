/*
 * Puts the reply screen into name-editing mode by hiding editButton and nameText and revealing the
 * given input; SubCommentSubmitListener reverses this on submit.
 */
package app.reader;

import android.view.View;
import android.widget.EditText;

import com.example.jreader.SubCommentActivity;

public class SubCommentShowEditListener implements View.OnClickListener {
    public final SubCommentActivity activity;

    public final EditText input;

    public SubCommentShowEditListener(SubCommentActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        activity.editButton.setVisibility(View.GONE);
        activity.nameText.setVisibility(View.GONE);
        input.setVisibility(View.VISIBLE);
    }
}
