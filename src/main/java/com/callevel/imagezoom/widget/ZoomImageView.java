/*
 * Draws the image through two matrices composed into one. The base matrix fits and centres the
 * drawable and is reset whenever the drawable or the view size changes. The user matrix is scaled
 * and translated by the gesture callbacks the detector sends. After every change, checkBounds maps
 * the drawn rectangle and shifts the user matrix so that no gap shows at an edge the image could
 * cover. Flings run on an OverScroller, which computeScroll steps on each animation frame.
 */
package com.callevel.imagezoom.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.callevel.imagezoom.widget.gestures.GestureDetector;
import com.callevel.imagezoom.widget.gestures.OnGestureListener;
import com.callevel.imagezoom.widget.gestures.ScaleDragDetector;

/**
 * An ImageView that fits its image to the view, then zooms by pinch (1x to 4x), pans and flings
 * the zoomed image. A horizontal drag at the image's edge is left to the parent (a ViewPager), so
 * it turns the page.
 */
public class ZoomImageView extends ImageView implements OnGestureListener {
    private static final float MAX_SCALE = 4f;

    private final GestureDetector detector;
    private final OverScroller scroller;
    /** Fits the image into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the fit. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * This is baseMatrix followed by suppMatrix, the matrix the view draws with and the one
     * getDisplayRect maps through, so applyMatrix must run before the display rectangle is read.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * A scratch array reused by getScale, so reading the scale allocates nothing.
     */
    private final float[] values = new float[9];

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        detector = new ScaleDragDetector(context);
        detector.setOnGestureListener(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable drops any zoom and pan left over from the previous image.
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    private void resetZoom() {
        Drawable drawable = getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        // A drawable with no intrinsic size leaves the base matrix as identity, so that drawable
        // is drawn unscaled at the top left.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Only the user scale is read, so 1 means fitted and 4 is the limit, whatever the image's
     * pixel size.
     */
    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        // Needs a drawable; the gesture callbacks are reached only through onTouchEvent, and
        // computeScroll, both of which check for a drawable first.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Centres the image along a side where it is smaller than the view, else closes any gap at the edges. */
    private void checkBounds() {
        applyMatrix();
        RectF rect = getDisplayRect();
        // The first applyMatrix makes the rectangle reflect the latest change, and the second
        // draws the corrected position.
        suppMatrix.postTranslate(fit(rect.left, rect.right, getWidth()), fit(rect.top, rect.bottom, getHeight()));
        applyMatrix();
    }

    private static float fit(float start, float end, int size) {
        // A 600-wide image in a 1000-wide view with its left edge at 100 gets (1000-600)/2 - 100 =
        // 100, which centres it. A wider image with its left edge at 50 moves by -50, one whose
        // right edge stops at 900 moves by 100, and otherwise nothing moves.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            // A finger going down stops any running fling and claims the gesture from the pager;
            // onDrag hands it back at an edge.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return detector.onTouchEvent(ev);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags during a pinch are ignored, so the image moves only by the focus-point scaling.
        if (detector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkBounds();
        RectF rect = getDisplayRect();
        // The edge checked is the one the drag pulls away from: dragging right (dx > 0) checks the
        // left edge. A fitted image is centred with left >= 0 and right <= width, so it always
        // counts as at the edge.
        boolean atEdge = dx > 0 ? rect.left >= 0 : rect.right <= getWidth();
        // Only mostly horizontal drags are released, so a vertical pan at an edge stays with the
        // image.
        if (atEdge && Math.abs(dx) >= Math.abs(dy)) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        // The scroller works in the view's window position over the image, from 0 at the image's
        // left edge to the overhang; e.g. a 1500-wide image in a 1000 view gives maxX 500, and
        // left -200 starts at x 200.
        int maxX = Math.max(0, Math.round(rect.width() - getWidth()));
        int maxY = Math.max(0, Math.round(rect.height() - getHeight()));
        if (maxX > 0 || maxY > 0) {
            // The velocities are negated because a finger moving right moves the window toward x
            // 0.
            scroller.fling(Math.round(-rect.left), Math.round(-rect.top), Math.round(-velocityX), Math.round(-velocityY),
                    0, maxX, 0, maxY);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (getDrawable() != null && scroller.computeScrollOffset()) {
            RectF rect = getDisplayRect();
            // Translates by the gap between the scroller's position and where the image sits; e.g.
            // current x 250 with left -200 gives -50, which moves left to -250.
            suppMatrix.postTranslate(-scroller.getCurrX() - rect.left, -scroller.getCurrY() - rect.top);
            checkBounds();
            // Asks for another frame until computeScrollOffset reports that the fling is finished.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The total scale is clamped to 1..4 and the matrix is scaled by the ratio; e.g. at 3.5 a
        // factor of 1.5 asks for 5.25, which is clamped to 4, so 4/3.5 (about 1.14) is applied
        // around the fingers' focus.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        checkBounds();
    }
}
