/*
 * Opens CommentActivity with the slide-left and fade animations, then finishes the main screen so
 * Back does not return to it; MainToCommentListener behaves identically.
 */
package app.reader;

import android.content.Intent;
import android.view.View;

import com.example.jreader.CommentActivity;
import com.example.jreader.MainActivity;

import com.example.jreader.R;

public class MainGoCommentListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainGoCommentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, CommentActivity.class));
        // overridePendingTransition must follow startActivity to apply to this switch.
        this.activity.overridePendingTransition(R.anim.move_to_left, R.anim.alpha2);
        this.activity.finish();
    }
}
