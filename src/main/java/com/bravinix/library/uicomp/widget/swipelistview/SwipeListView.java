/*
 * Handles one gesture at a time: onInterceptTouchEvent records the down point, row, front view and
 * starting offset; startSwipe turns a sideways move into a swipe and takes it from the children;
 * onTouchEvent drags the front view, and finishSwipe picks where it rests. The opened map, keyed
 * by adapter position, carries open rows from one gesture to the next.
 */
package com.bravinix.library.uicomp.widget.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.bravinix.library.uicomp.R;

/**
 * A ListView whose rows slide sideways: a row's front view (swipeFrontView) follows the finger and,
 * let go past a quarter of its width, stays open to show the back view behind it, leaving
 * offsetLeft (or offsetRight) of the row covered; let go earlier, it slides back closed.
 */
public class SwipeListView extends ListView {

    /**
     * NONE turns swipe handling off; the other modes limit only the direction in which a closed
     * row may open, not closing.
     */
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;
    /**
     * A release opens a row only when the action for its direction equals this value.
     */
    public static final int SWIPE_ACTION_REVEAL = 0;

    private int swipeMode = SWIPE_MODE_BOTH;
    private int swipeActionLeft = SWIPE_ACTION_REVEAL, swipeActionRight = SWIPE_ACTION_REVEAL;
    /**
     * In pixels; an open front view rests at width - offsetRight when opened rightwards and at
     * -width + offsetLeft when opened leftwards.
     */
    private float offsetLeft, offsetRight;
    private final int frontViewId;
    private final long animationTime;
    private final int touchSlop;
    private BaseSwipeListViewListener listener;
    /** Open rows by position: the front view's offset when open. */
    private final SparseArray<Float> opened = new SparseArray<>();

    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private View frontView;
    /**
     * The front view's translation when the gesture began: the stored open offset, or 0 for a
     * closed row.
     */
    private float startOffset;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
        swipeMode = a.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_BOTH);
        offsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
        offsetRight = a.getDimension(R.styleable.SwipeListView_swipeOffsetRight, 0);
        frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
        animationTime = a.getInteger(R.styleable.SwipeListView_swipeAnimationTime,
                getResources().getInteger(android.R.integer.config_shortAnimTime));
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    public void setSwipeActionRight(int swipeActionRight) {
        this.swipeActionRight = swipeActionRight;
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setOffsetRight(float offsetRight) {
        this.offsetRight = offsetRight;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    /** Slides every open row back closed. */
    public void closeOpenedItems() {
        // Child i is position getFirstVisiblePosition() + i, so only open rows now on screen
        // animate; the map is then cleared for all positions.
        for (int i = 0; i < getChildCount(); i++) {
            View front = front(getChildAt(i));
            if (opened.get(getFirstVisiblePosition() + i) != null && front != null) {
                front.animate().translationX(0).setDuration(animationTime);
            }
        }
        opened.clear();
    }

    private View front(View row) {
        // A row lacking frontViewId gives null, which disables swiping for that gesture.
        return frontViewId == 0 || row == null ? row : row.findViewById(frontViewId);
    }

    private boolean allows(boolean right) {
        return swipeMode == SWIPE_MODE_BOTH || (right ? swipeMode == SWIPE_MODE_RIGHT : swipeMode == SWIPE_MODE_LEFT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeMode == SWIPE_MODE_NONE) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Adapter position including headers, or INVALID_POSITION off any row, which leaves
            // frontView null.
            downPosition = pointToPosition((int) downX, (int) downY);
            View row = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
            frontView = front(row);
            Float open = opened.get(downPosition);
            startOffset = open == null ? 0 : open;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // Returning true takes the gesture from the children, so later moves reach
            // onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // Once begun, a swipe stays begun; before that, the horizontal travel must pass the slop
        // and be at least the vertical. With slop 8, dx 12 and dy 5 starts a swipe, while dy 15
        // does not.
        if (swiping || frontView == null || Math.abs(dx) <= touchSlop || Math.abs(dx) < Math.abs(ev.getY() - downY)) {
            return swiping;
        }
        boolean right = dx > 0;
        // A drag from an open row may start in either direction.
        if (startOffset == 0 && !allows(right)) {
            return false;
        }
        swiping = true;
        requestDisallowInterceptTouchEvent(true);
        if (listener != null) {
            if (startOffset == 0) {
                listener.onStartOpen(downPosition, right);
            } else {
                listener.onStartClose(downPosition, (int) startOffset, right);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeMode == SWIPE_MODE_NONE || frontView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    // Example: a row open at -300 dragged 100 to the right sits at -200.
                    frontView.setTranslationX(startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    finishSwipe(ev.getX() - downX);
                    return true;
                }
                // A tap counts only on a closed row within the slop horizontally; headers are
                // subtracted, so the first adapter row after them is 0.
                if (listener != null && downPosition != INVALID_POSITION && opened.get(downPosition) == null
                        && Math.abs(ev.getX() - downX) <= touchSlop) {
                    listener.onClickFrontView(downPosition - getHeaderViewsCount());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Handled like a release with no travel: a closed row stays closed and an open
                    // one closes.
                    finishSwipe(0);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void finishSwipe(float dx) {
        swiping = false;
        int width = frontView.getWidth();
        float offset = startOffset + dx;
        float target = 0;
        // Example: width 400 sets the threshold at 100. A closed row released 150 to the right
        // with offsetRight 80 opens to 320; released at 90 it closes. A swipe that began open
        // always ends closed.
        if (Math.abs(offset) > width / 4f && startOffset == 0 && allows(offset > 0)
                && (offset > 0 ? swipeActionRight : swipeActionLeft) == SWIPE_ACTION_REVEAL) {
            target = offset > 0 ? width - offsetRight : -width + offsetLeft;
        }
        // The map is updated before the animation, so a tap right after closing already counts as
        // a click.
        if (target == 0) {
            opened.remove(downPosition);
        } else {
            opened.put(downPosition, target);
        }
        frontView.animate().translationX(target).setDuration(animationTime);
    }
}
