/*
 * Feeds every touch event reaching the activity to a GestureDetector and turns long horizontal
 * flings into an overridable callback. onCreate must run first, since it builds the detector and
 * reads the screen width that FlingListener compares against. When the detector reports an event
 * handled, super.dispatchTouchEvent is skipped, so child views never see that event.
 */
package com.bravinix.library.uicomp.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * activity手势监听
 */
public abstract class GestureDetectorActivity extends FragmentGroupActivity {

    protected enum FingerGesture {
        //向右滑动
        DragLeftToRight,
        //向左滑动
        DragRightToLeft
    }

    private GestureDetector gestureDetector;
    private boolean gesturesEnabled = true;
    private int screenWidth;

    /**
     * Does nothing by default; subclasses override it to react to a wide horizontal swipe.
     */
    protected void onFingerGesture(FingerGesture gesture) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new FlingListener());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When gesturesEnabled is false the detector never sees the event and dispatch goes
        // straight to super.
        return gesturesEnabled && gestureDetector.onTouchEvent(ev)
                ? true
                : super.dispatchTouchEvent(ev);
    }

    class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result;
            float distanceX = Math.abs(e1.getX() - e2.getX());
            float distanceY = Math.abs(e1.getY() - e2.getY());
            // On a 1080-pixel screen the drag must exceed 540 px horizontally and be wider than it
            // is tall; integer division makes a 1081 width give 540 too.
            if (distanceX > distanceY && distanceX > screenWidth / 2) { // 滑动距离大于屏幕一半
                FingerGesture gesture;
                if (e1.getX() < e2.getX()) {
                    gesture = FingerGesture.DragLeftToRight;
                } else {
                    gesture = FingerGesture.DragRightToLeft;
                }
                // Returning true afterwards makes the detector report the event handled, so
                // dispatchTouchEvent skips super for it.
                GestureDetectorActivity.this.onFingerGesture(gesture);
                result = true;
            } else {
                result = super.onFling(e1, e2, velocityX, velocityY);
            }
            return result;
        }
    }

}
