/*
 * Checks the full-screen cover activity through its ZoomImageView, the first child of the content
 * frame. The current zoom is read as the x scale of the view's image matrix. pinch feeds the view
 * a complete synthetic two-finger gesture, so the zoom can be checked against its lower limit, the
 * fitted scale, and its upper limit, six times that.
 */
package com.example.jreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.reader.widget.ZoomImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasvirCoverTest {
    private TasvirCover cover;
    private ZoomImageView zoom;

    @Before
    public void open() {
        cover = Robolectric.buildActivity(TasvirCover.class).setup().get();
        zoom = (ZoomImageView) ((ViewGroup) cover.findViewById(android.R.id.content)).getChildAt(0);
    }

    private float scale() {
        float[] values = new float[9];
        zoom.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on the centre line, from span `from` to span `to`, in ten moves. */
    private void pinch(float from, float to) {
        // Both fingers stay on the horizontal line through the centre, placed symmetrically about
        // it, so the gesture's focus never moves and only the span changes.
        float cx = zoom.getWidth() / 2f;
        float cy = zoom.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        zoom.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, ids, cx, cy, from));
        // Pointer index 1 is packed into the action bits, marking the second finger going down.
        zoom.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, cx, cy, from));
        for (int i = 1; i <= 10; i++) {
            // Each move comes 10 ms after the last and carries the span a tenth further along;
            // from 200 to 600, move 5 has span 400.
            zoom.dispatchTouchEvent(event(t + i * 10, MotionEvent.ACTION_MOVE, 2, ids, cx, cy, from + (to - from) * i / 10));
        }
        zoom.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, cx, cy, to));
        zoom.dispatchTouchEvent(event(t + 130, MotionEvent.ACTION_UP, 1, ids, cx, cy, to));
    }

    private static MotionEvent event(long t, int action, int count, MotionEvent.PointerProperties[] ids, float cx, float cy, float span) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = cx - span / 2;
        coords[1].x = cx + span / 2;
        coords[0].y = coords[1].y = cy;
        return MotionEvent.obtain(t, t, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsCoverFullScreenAndBackReturns() {
        assertEquals(R.drawable.bg1, shadowOf(zoom.getDrawable()).getCreatedFromResId());
        assertTrue((cover.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The expected scale is the smaller of width/120 and height/180: a 480 by 800 view gives
        // min(4, 4.44), so 4.
        float fitted = Math.min((float) zoom.getWidth() / 120, (float) zoom.getHeight() / 180);
        assertEquals(fitted, scale(), 0.001);
        cover.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinchZoomStaysBetweenFittedSizeAndSixTimes() {
        float fitted = scale();
        pinch(200, 600);
        assertTrue(scale() > fitted * 1.5);
        // A hundredfold spread (200 to 20000) overshoots, so equality with six times fitted shows
        // the upper clamp; the reverse pinch then shows the lower clamp at the fitted scale.
        pinch(200, 20000);
        assertEquals(fitted * 6, scale(), 0.001);
        pinch(20000, 200);
        assertEquals(fitted, scale(), 0.001);
    }
}
