/*
 * Makes the main screen's menuLayout visible again after MainHideViewListener set it to GONE.
 */
package app.reader;

import android.view.View;

import com.example.jreader.MainActivity;

public class MainShowViewListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainShowViewListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.menuLayout.setVisibility(View.VISIBLE);
    }
}
