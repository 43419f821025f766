package com.bravinix.library.uicomp.widget.ptr.library;

import android.content.Context;
import android.util.AttributeSet;

/** A GridView that takes header and footer views: the served in.srain.cube one under this name. */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
