/*
 * A tap starts a 400 ms scroll from 0 across one full view width. computeScroll keeps invalidating
 * while the scroll runs, and each onDraw paints nextBitmap and then pageBitmap offset by the
 * scroller's current x. Both bitmaps must be set before the first draw.
 */
package app.reader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * The page view. It shows nextBitmap, the page turned to; while its scroller runs, pageBitmap, the
 * page turned from, slides off over it towards the side that was not tapped.
 */
public class PageWidget extends View {
    public final Scroller scroller;
    public final int viewWidth;
    public final int viewHeight;
    public int touchXZone;
    public int touchYZone;
    public boolean cornerTap;
    public Bitmap pageBitmap;
    public Bitmap nextBitmap;

    public PageWidget(Context context, int width, int height) {
        super(context);
        scroller = new Scroller(context);
        viewWidth = width;
        viewHeight = height;
    }

    /** A touch that went down on a page side starts the turn. */
    public void doTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // touchXZone 0 slides the old page right, from 0 to viewWidth; any other value slides
            // it left, to −viewWidth.
            scroller.startScroll(0, 0, touchXZone == 0 ? viewWidth : -viewWidth, 0, 400);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(nextBitmap, 0, 0, null);
        // Once the scroller has finished, only the new page is drawn.
        if (!scroller.isFinished()) {
            canvas.drawBitmap(pageBitmap, scroller.getCurrX(), 0, null);
        }
    }
}
