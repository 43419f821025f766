/*
 * A ListView that reports the height of all its rows, for use inside a scrolling parent.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 集成ScrollView导致listview无法确定高度
 * 
 */
public class ListViewInScroller extends ListView {
    public ListViewInScroller(Context context) {
        super(context);
    }

    public ListViewInScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ListViewInScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is swapped for AT_MOST with Integer.MAX_VALUE >> 2, the largest size the
        // spec can hold, so every row is measured.
        super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
