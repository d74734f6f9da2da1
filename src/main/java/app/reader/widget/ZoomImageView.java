/*
 * Keeps one matrix for the image. onSizeChanged sets it to the fitted scale, a pinch scales it
 * about the focus point, and a drag translates it; each change ends in keepInView, which centres
 * or clamps the image and applies the matrix. zoom is measured against the fitted scale, so 1
 * means fitted.
 */
package app.reader.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image fits the view; a two-finger pinch zooms it between the fitted size and
 * the maximum zoom, and a drag pans it while zoomed, kept within the image.
 */
public class ZoomImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Changing maxZoom later does not shrink a zoom already above it; the next pinch clamps it.
     */
    private float maxZoom = 3.0F;
    private float zoom = 1.0F;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // zoom is clamped to [1, maxZoom] and the matrix is scaled by the ratio of new to
                // old zoom: with zoom 2.5, a pinch factor of 1.5 and maxZoom 3, zoom becomes 3 and
                // the matrix scales by 1.2.
                float newZoom = Math.max(1.0F, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = getDrawable();
        // The fit is computed only here, on a size change, and only for a drawable with a known
        // size.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio keeps the whole image visible: a 2000×1000 image in a 1000×1000 view
        // scales by 0.5.
        float fit = Math.min((float) w / drawable.getIntrinsicWidth(), (float) h / drawable.getIntrinsicHeight());
        matrix.setScale(fit, fit);
        zoom = 1.0F;
        keepInView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A drag pans only when zoomed in, with one finger, and while no pinch is in progress.
        if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1
                && zoom > 1.0F) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepInView();
        }
        // The last point is updated on every event, the down included, so each move is measured
        // from the previous event.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Centres the image where it is smaller than the view, else keeps the view covered by it. */
    private void keepInView() {
        Drawable drawable = getDrawable();
        // The drawable's bounds, mapped through the matrix, give where the image now lies on
        // screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        // For a size of 1000, an image spanning 100 to 700 is 600 wide, so it shifts by (1000 −
        // 600) / 2 − 100 = 100 and ends up at 200 to 800. A wider image at 50 to 1550 shifts by
        // −50, and one at −600 to 900 shifts by 100 so that it ends at 1000.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
