/*
 * After each finger lift on the watched view, injects a synthetic ACTION_DOWN into romanList and
 * keeps it in roman.lastTouchEvent; the original touch is never consumed.
 */
package app.reader;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.jreader.ScrollRoman;

public class ScrollTouchListener implements View.OnTouchListener {
    public final ScrollRoman roman;

    public ScrollTouchListener(ScrollRoman roman) {
        this.roman = roman;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long upEventTime = SystemClock.uptimeMillis();
            // Down time equals event time, so the event has zero duration; it sits at x 20, y 3 in
            // romanList's coordinates with no meta state.
            roman.lastTouchEvent = MotionEvent.obtain(
                    upEventTime,
                    upEventTime,
                    MotionEvent.ACTION_DOWN,
                    20,
                    3,
                    0
            );
            roman.romanList.dispatchTouchEvent(roman.lastTouchEvent);
        }
        // False lets the view keep handling the real touch normally.
        return false;
    }
}
