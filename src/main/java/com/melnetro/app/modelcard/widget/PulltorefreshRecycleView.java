package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;

/**
 * Pull-to-refresh wrapper around a RecyclerView. Every override casts getRefreshableView() to
 * RecyclerView, so the refreshable view must be one.
 */
public class PulltorefreshRecycleView extends PullToRefreshBase {
    public PulltorefreshRecycleView(Context context) {
        super(context);
    }

    public PulltorefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PulltorefreshRecycleView(Context context, Mode mode) {
        super(context, mode);
    }


    public PulltorefreshRecycleView(Context context, Mode mode, Class loadingLayoutClass) {
        super(context, mode, loadingLayoutClass);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        // Pulls are only tracked on the vertical axis.
        return Orientation.VERTICAL;
    }

    // Creates the refreshable view.
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }
    /**
     * Subclasses may override this to supply their own RecyclerView subclass. The casts in isReadyForPullEnd() and
     * isReadyForPullStart() require a RecyclerView.
     */
    protected RecyclerView createRecyclerView(Context context,AttributeSet attrs){
        return new RecyclerView(context,attrs);
    }

    // Ready to pull from the end when the last child's bottom is inside the list.
    @Override
    protected boolean isReadyForPullEnd(){
        View scrollViewChild= ((RecyclerView) getRefreshableView()).getChildAt(((RecyclerView) getRefreshableView()).getChildCount()-1);
        if (scrollViewChild != null) {
            return ((RecyclerView) getRefreshableView()).getBottom() >= scrollViewChild.getBottom();
        }

        // An empty list has no children, so it never reports ready.
        return false;
    }

    // Ready to pull from the start when the first child's top is inside the list.
    @Override
    protected boolean isReadyForPullStart() {
        View scrollViewChild = ((RecyclerView) getRefreshableView()).getChildAt(0);
        if (null != scrollViewChild) {
            return ((RecyclerView) getRefreshableView()).getChildAdapterPosition(scrollViewChild) == 0
                    && scrollViewChild.getTop() >= ((RecyclerView) getRefreshableView()).getTop();
        }

        // An empty list has no children, so it never reports ready.
        return false;
    }
}
