/*
 * Slides the foreground child with translationX between 0 (closed) and minus the background's
 * width (open). Touch interception tells a tap from a swipe: once horizontal movement passes the
 * touch slop and exceeds vertical movement, this view takes the gesture and blocks the parent from
 * intercepting. On release the row snaps open or closed at the halfway point. The open flag
 * changes only through setOpen, which also fires the listener callbacks.
 */
package com.callevel.golf.gamecommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe-to-reveal row. Child 0 is the background (e.g. a delete button at the right, its width is
 * what a swipe reveals), child 1 the foreground row. Swiping the foreground left opens the row;
 * taps on either child go to the DragStateListener.
 */
public class DragView extends FrameLayout {

    public interface DragStateListener {
        void onForegroundViewClick(DragView dragView, View foregroundView);

        void onBackgroundViewClick(DragView dragView, View backgroundView);

        void onOpened(DragView dragView);

        void onClosed(DragView dragView);
    }

    /**
     * Minimum movement in pixels before a move counts as a swipe rather than a tap.
     */
    private final int touchSlop;
    private View background;
    private View foreground;
    private DragStateListener listener;
    private boolean open;
    /**
     * True while a finger drags the foreground; onLayout leaves the translation alone then.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Foreground translation at ACTION_DOWN, so dragging an open row continues from minus the
     * width instead of jumping back to 0.
     */
    private float startTranslation;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by index; with fewer than two, one of these is null and the listener
        // setup below throws.
        background = getChildAt(0);
        foreground = getChildAt(1);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackgroundViewClick(DragView.this, v);
                }
            }
        });
        foreground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForegroundViewClick(DragView.this, v);
                }
            }
        });
    }

    public void setOnDragStateListener(DragStateListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        setOpen(true, false);
    }

    public void close() {
        setOpen(false, false);
    }

    public void closeAnim() {
        setOpen(false, true);
    }

    private void setOpen(boolean toOpen, boolean animate) {
        // Moving left by exactly the background's width uncovers the whole background.
        float target = toOpen ? -background.getWidth() : 0;
        // A running animation is cancelled so it cannot overwrite the new position.
        foreground.animate().cancel();
        if (animate) {
            foreground.animate().translationX(target);
        } else {
            foreground.setTranslationX(target);
        }
        // The listener hears only real changes; closing an already closed row moves it but calls
        // nothing.
        if (open != toOpen) {
            open = toOpen;
            if (listener != null) {
                if (open) {
                    listener.onOpened(this);
                } else {
                    listener.onClosed(this);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!dragging) {
            // open() may come before the background has a width.
            foreground.setTranslationX(open ? -background.getWidth() : 0);
        }
    }

    /**
     * Returns true only once a horizontal swipe is recognised, so until then children get the
     * events and their clicks work; e.g. with slop 16, dx 20 and dy 5 intercepts, while dx 20 and
     * dy 30 does not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = foreground.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops a scrolling parent such as a list from taking the gesture mid-swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Reached when no child consumed the down event; returning true keeps the rest of the
            // gesture coming here.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = foreground.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Clamped to the range from minus the width to 0: with width 200, a start of -200
                // plus a 50-px move right gives -150, and further left stays at -200.
                float x = startTranslation + ev.getX() - downX;
                foreground.setTranslationX(Math.max(-background.getWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past half the width opens: with width 200, a translation of -120 is below -100
                // and opens, while -80 closes; either way it animates.
                setOpen(foreground.getTranslationX() < -background.getWidth() / 2f, true);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
