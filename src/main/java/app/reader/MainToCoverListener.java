/*
 * Opens TasvirCover with the slide-left and fade animations, then finishes the main screen so it
 * is removed from the back stack.
 */
package app.reader;

import android.content.Intent;
import android.view.View;

import com.example.jreader.MainActivity;
import com.example.jreader.TasvirCover;

import com.example.jreader.R;

public class MainToCoverListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainToCoverListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TasvirCover.class));
        // Must run right after startActivity for these animations to take effect.
        activity.overridePendingTransition(R.anim.move_to_left, R.anim.alpha2);
        activity.finish();
    }
}
