/*
 * Hides the main screen's menuLayout with GONE, so it takes no layout space; MainShowViewListener
 * brings it back.
 */
package app.reader;

import android.view.View;

import com.example.jreader.MainActivity;

public class MainHideViewListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainHideViewListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.menuLayout.setVisibility(View.GONE);
    }
}
