/*
 * Gives the pull-to-refresh adapter-view base a GridViewWithHeaderAndFooter as its refreshable
 * view. The constructors only forward to the base, and the grid is built from whatever context and
 * attributes createRefreshableView receives.
 */
package com.bravinix.library.uicomp.widget.ptr.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshGridViewHeaderAndFooter extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridViewHeaderAndFooter(Context context) {
        super(context);
    }

    public PullToRefreshGridViewHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        return new GridViewWithHeaderAndFooter(context, attrs);
    }
}
