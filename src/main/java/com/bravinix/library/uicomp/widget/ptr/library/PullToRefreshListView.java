/*
 * Gives the pull-to-refresh adapter-view base a ListView as its refreshable view, built from the
 * passed context and attributes.
 */
package com.bravinix.library.uicomp.widget.ptr.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        // The platform list id lets findViewById(android.R.id.list) on an enclosing view reach
        // this list.
        lv.setId(android.R.id.list);
        return lv;
    }
}
