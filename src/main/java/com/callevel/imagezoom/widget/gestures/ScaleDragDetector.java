/*
 * Passes every touch event first to the platform pinch detector and then to its own one-finger
 * tracking, and sends scale, drag and fling callbacks to a single listener. A gesture's state is
 * the pointer id, the last position, the dragging flag and a velocity tracker. ACTION_DOWN sets
 * them up, moves update them, and UP or CANCEL clears them. setOnGestureListener must be called
 * before any touch arrives, because the callbacks use the listener without a null check.
 */
package com.callevel.imagezoom.widget.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.callevel.imagezoom.widget.log.LogManager;

/**
 * Reports pinches (through android's ScaleGestureDetector), drags of one tracked finger once it
 * has moved past the touch slop, and the fling that ends a drag.
 */
public class ScaleDragDetector implements GestureDetector {
    private static final String LOG_TAG = "ScaleDragDetector";

    private final ScaleGestureDetector scaleDetector;
    /**
     * How far, in pixels scaled for screen density, a finger must move before the gesture counts
     * as a drag.
     */
    private final float touchSlop;
    /**
     * The slowest release speed, in pixels per second, that still reports a fling.
     */
    private final float minimumVelocity;
    private OnGestureListener listener;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    /**
     * -1 means no gesture is in progress.
     */
    private int activePointerId = -1;
    private float lastX;
    private float lastY;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    // Returning false tells the platform detector to keep measuring from the
                    // previous span, so a bad factor is dropped and never reaches the matrix.
                    return false;
                }
                listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pinch detector sees every event, including those the switch ignores, so it can
        // follow fingers being added and removed.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                // UP or CANCEL recycles the tracker of the earlier gesture, so each gesture
                // obtains a new one.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the tracked finger lifts, follow one that stays down.
                int up = ev.getActionIndex();
                if (ev.getPointerId(up) == activePointerId) {
                    // With two fingers the other finger is index 1 or 0; with more fingers, index
                    // 0 is taken unless it is the one lifting.
                    int other = up == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(other);
                    lastX = ev.getX(other);
                    lastY = ev.getY(other);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A pointer's index can change between events, so it is looked up by id each time;
                // -1 means that id is gone.
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    LogManager.getLogger().w(LOG_TAG, "Lost pointer " + activePointerId);
                    break;
                }
                float dx = ev.getX(index) - lastX;
                float dy = ev.getY(index) - lastY;
                if (!dragging) {
                    // The slop is measured from where the finger went down, since lastX and lastY
                    // only move once dragging starts; e.g. with a slop of 16, a move of 12 by 12
                    // (about 17) starts the drag.
                    dragging = Math.hypot(dx, dy) >= touchSlop;
                }
                if (dragging) {
                    // The first drag step carries the whole distance moved inside the slop, so the
                    // image catches up with the finger.
                    listener.onDrag(dx, dy);
                    lastX = ev.getX(index);
                    lastY = ev.getY(index);
                    // Moves before the slop is passed never reach the tracker, so the fling speed
                    // comes from the drag alone.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // 1000 gives velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        // The fling is reported at the last drag position, not at the UP position.
                        listener.onFling(lastX, lastY, vx, vy);
                    }
                }
                // falls through to clear the gesture
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Every event is reported as consumed, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
