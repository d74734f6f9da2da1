/*
 * Puts the comment screen into name-editing mode: hides the activity's editName and name views and
 * reveals the given input, the reverse of what CommentSubmitListener does on submit.
 */
package app.reader;

import android.view.View;
import android.widget.EditText;

import com.example.jreader.CommentActivity;

public class CommentShowEditListener implements View.OnClickListener {
    public final CommentActivity activity;

    public final EditText input;

    public CommentShowEditListener(CommentActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        this.activity.editName.setVisibility(View.GONE);
        this.activity.name.setVisibility(View.GONE);
        input.setVisibility(View.VISIBLE);
    }
}
