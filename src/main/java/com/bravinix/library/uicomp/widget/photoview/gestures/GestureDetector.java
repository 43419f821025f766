/*
 * Contract for feeding touch events to a detector, asking whether it is scaling and setting its
 * gesture listener.
 */
package com.bravinix.library.uicomp.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
