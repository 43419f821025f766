/*
 * Draws solid dividers on top of a RecyclerView's drawn children, one per visible child. VERTICAL
 * orientation draws horizontal bars below each child's bottom margin; any other value draws
 * vertical bars right of each child's right margin. Colour and size are set through chainable
 * setters, and dividerSize starts at 0, so no bar is visible until setDividerSize is called.
 */
package com.melnetro.app.modelcard.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize;
    private int orientation;
    /**
     * Stored copy only; drawing reads the colour from paint.
     */
    private int color;
    private Paint paint;


    public ListDividerDecoration() {
        this(LinearLayoutManager.VERTICAL);
    }

    public ListDividerDecoration(int orientation) {
        this.orientation = orientation;
        paint = new Paint();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Only VERTICAL selects horizontal bars; HORIZONTAL and any other value fall through to
        // vertical bars.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    public ListDividerDecoration setColor(int color) {
        this.color = color;
        paint.setColor(color);
        return this;
    }


    public ListDividerDecoration setDividerSize(int size) {
        this.dividerSize = size;
        return this;
    }


    protected void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight();
            // The bar starts after the right margin, e.g. child right 300, margin 8 and size 2
            // fill x 308 to 310 across the padded height.
            final int right = left + layoutParams.rightMargin;
            canvas.drawRect(right, top, right + dividerSize, bottom, paint);
        }
    }

    protected void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom();
            final int bottom = top + layoutParams.bottomMargin;
            // No item offsets are reserved, so the bar fits only if the bottom margin leaves room;
            // otherwise it overlaps the next child.
            canvas.drawRect(left, bottom, right, bottom + dividerSize, paint);
        }
    }
}
