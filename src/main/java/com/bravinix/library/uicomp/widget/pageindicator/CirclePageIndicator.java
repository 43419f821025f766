/*
 * Draws one unfilled circle per page of the bound ViewPager and one filled circle over the current
 * page, redrawing as the pager reports changes. It installs itself as the pager's page change
 * listener and forwards every callback to an optional listener. In smooth mode the filled circle
 * slides by currentPage plus pageOffset during a drag. In snap mode it jumps to snapPage only when
 * a page is selected.
 */
package com.bravinix.library.uicomp.widget.pageindicator;

import android.graphics.Color;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.bravinix.library.uicomp.R;

/** A row of circles, one per page of the bound ViewPager; the filled one marks the current page. */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float space;
    private final boolean centered;
    private boolean snap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * currentPage and pageOffset follow the pager's scroll, snapPage holds the last applied
     * selection, and scrollState is the pager's last reported scroll state.
     */
    private int currentPage, snapPage, scrollState;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0x88FFFFFF));
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, Color.WHITE));
        // The default radius is 3 dp, and the gap between circles defaults to that radius.
        radius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
        space = a.getDimension(R.styleable.CirclePageIndicator_space, radius);
        snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
        a.recycle();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Circle centres are one step apart: radius 3 and space 3 give a step of 9, so the third
        // centre sits 18 px right of the first.
        float step = 2 * radius + space;
        float left = getPaddingLeft() + radius;
        if (centered) {
            // Centering adds half the free width. The row is count * step - space wide, because
            // there is no gap after the last circle. For example, 3 circles with step 9 and space
            // 3 make a 24 px row, and in a 100 px content area the first centre moves right by 38.
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - (count * step - space)) / 2f;
        }
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, pagePaint);
        }
        // The fill position can be fractional: page 1 at offset 0.5 draws the fill halfway between
        // the second and third circles.
        float at = snap ? snapPage : currentPage + pageOffset;
        canvas.drawCircle(left + at * step, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The wanted size is the row of circles plus padding, with 1 px added to cover truncation
        // from float to int. resolveSize then fits it to the parent's spec.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * space + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The previous pager stops reporting to this view.
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        // Both positions start at the pager's current page, so the fill is right before any
        // callback arrives.
        currentPage = snapPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Moves the pager and the fill together; a pager must already be bound.
        viewPager.setCurrentItem(item);
        currentPage = snapPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // These values move the fill smoothly when snap is off. In snap mode they are still stored
        // but not drawn.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // In snap mode the fill jumps at each selection. In smooth mode a selection is applied
        // only while the pager is idle, because during a drag onPageScrolled already moves the
        // fill.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = snapPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored so onPageSelected can tell a selection made during a drag or settle from one made
        // while the pager is idle.
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
