/*
 * A GridView that measures the full height of all its rows, so it can sit inside a scrolling
 * parent without being cut down to one row's height.
 */
package com.melnetro.app.modelcard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 集成ScrollView无法确定大小
 * 
 */
public class GridViewInScroller extends GridView {
    public GridViewInScroller(Context context) {
        super(context);
    }

    public GridViewInScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public GridViewInScroller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with AT_MOST and a very large size.
        // Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits, because
        // the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
