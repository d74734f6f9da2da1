/*
 * Opens ReadActivity with the slide-left and fade animations, then finishes the main screen so it
 * is removed from the back stack.
 */
package app.reader;

import android.content.Intent;
import android.view.View;

import com.example.jreader.MainActivity;
import com.example.jreader.ReadActivity;

import com.example.jreader.R;

public class MainToReadListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainToReadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ReadActivity.class));
        // Must run right after startActivity for these animations to take effect.
        activity.overridePendingTransition(R.anim.move_to_left, R.anim.alpha2);
        activity.finish();
    }
}
