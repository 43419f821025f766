/*
 * Lays out one child per adapter item side by side, each placed after the previous child's
 * measured width plus the divider width, and scrolls the whole group sideways with scrollTo.
 * Adapter changes reach rebuild through a data set observer, which recreates all children and asks
 * for layout. Touches pass through dispatchTouchEvent to a GestureDetector whose callbacks drag,
 * fling through an OverScroller, and map taps to children. clamp keeps the scroll offset between 0
 * and maxScroll, and computeScroll advances a fling frame by frame.
 */
package com.bravinix.library.uicomp.widget.listview.horizontal;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.bravinix.library.uicomp.R;

/**
 * A list laid out from left to right: it holds a view for each item of its adapter, scrolls and
 * flings sideways, and reports a tap on an item to its item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixel gap left between neighbouring children in layout; the divider drawable, if set, is
     * painted into that gap.
     */
    private int dividerWidth;
    private Drawable divider;
    private final OverScroller scroller;
    /**
     * Set once the detector reports a drag in the current gesture and cleared on each ACTION_DOWN.
     * While it is set, dispatchTouchEvent stops passing events to the children.
     */
    private boolean scrolling;
    private final GestureDetector gestureDetector;
    /**
     * Both a data change and an invalidation make rebuild recreate every child from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
        divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
        // Without a dividerWidth attribute, the gap falls back to the divider's intrinsic width,
        // or to 0 when there is no divider. A drawable with no intrinsic width reports -1, which
        // is raised to 0.
        dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
                divider == null ? 0 : Math.max(0, divider.getIntrinsicWidth()));
        a.recycle();
        setWillNotDraw(false);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling at once, so the finger catches the list where
                // it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // distanceX is the previous x minus the current x, so dragging left by 10 px gives
                // +10 and moves the content left. clamp keeps the result inside [0, maxScroll].
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward swipe has negative velocity but must
                // raise scrollX. The fling is bounded to 0..maxScroll and is stepped by
                // computeScroll after the invalidate.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset turns the tap into content coordinates that match the
                // children's layout positions. A tap in a divider gap or past the last child hits
                // no child and returns false.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position because rebuild adds one
                        // child per item, in adapter order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed first, so later changes to that adapter no longer
        // rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge.
        scrollTo(0, 0);
        rebuild();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
        invalidate();
    }

    /**
     * Keeps the current children, clears them, and asks the adapter for one view per item. The old
     * child at the same index is offered as convertView only when the adapter has a single view
     * type. Children without layout params get WRAP_CONTENT width and MATCH_PARENT height. With no
     * adapter the count is 0, so every child is removed.
     */
    private void rebuild() {
        int count = adapter == null ? 0 : adapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.length && adapter.getViewTypeCount() == 1 ? old[i] : null, this);
            LayoutParams lp = child.getLayoutParams();
            // addViewInLayout with preventRequestLayout true adds each child without its own
            // layout request; the single requestLayout below covers them all.
            addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children may be as tall as the height left after padding (AT_MOST), unless the parent
        // sets no height limit, in which case they measure freely.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only a positive pixel size in the params is applied exactly. MATCH_PARENT,
            // WRAP_CONTENT and 0 measure with unbounded width and with the shared height spec.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // Unless the height is fixed, the view wraps its tallest child plus padding, capped by any
        // AT_MOST limit. With a 100 px limit, a 60 px child and 8 px padding at top and bottom
        // give 76.
        if (heightMode != MeasureSpec.EXACTLY) {
            int wanted = maxChildHeight + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
        }
        // The width is the spec's size in every mode; content wider than that is reached by
        // scrolling.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Each child starts after the previous one's width plus the gap. Widths 50 and 70 with
            // a 4 px gap and 6 px left padding put the children at x = 6 and x = 60.
            left += child.getMeasuredWidth() + dividerWidth;
        }
        // Re-clamps the offset, because fewer or narrower children may have lowered maxScroll
        // below the current scroll.
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider != null && dividerWidth > 0) {
            // Dividers go only between children, so n children get n - 1. Each one is drawn in the
            // gap to the right of its child, with that child's top and bottom.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
                divider.draw(canvas);
            }
        }
    }

    private int maxScroll() {
        int count = getChildCount();
        // Content width is the last child's right edge plus the right padding, and only what
        // exceeds the view width can be scrolled. For example, a last right edge of 500, right
        // padding of 10 and width of 300 give a maximum scroll of 210.
        int content = count == 0 ? 0 : getChildAt(count - 1).getRight() + getPaddingRight();
        return Math.max(0, content - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(maxScroll(), x));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame takes the scroller's current x, clamped again in case the content shrank
            // during the fling, and schedules the next frame until the scroller reports that it
            // has finished.
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    /** Every event goes to the gesture detector; the items get them until a sideways scroll starts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture starts out as a possible tap, so the children receive its events.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrolling = false;
        }
        // Saving the flag before the detector runs shows whether this very event started the drag.
        boolean wasScrolling = scrolling;
        gestureDetector.onTouchEvent(ev);
        if (!scrolling) {
            super.dispatchTouchEvent(ev);
        } else if (!wasScrolling) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        // Returning true keeps the whole gesture coming to this view even when no child handles
        // it.
        return true;
    }
}
