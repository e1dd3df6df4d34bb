/*
 * Declares a touch-event consumer that reports gestures to a registered OnGestureListener.
 */
package com.callevel.imagezoom.widget.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

    boolean isScaling();
}
