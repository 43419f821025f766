/*
 * Binds the pull logic of PullToRefreshBase to an AbsListView. It registers itself as the list's
 * scroll listener, passes scroll callbacks on to one outside listener, and decides readiness from
 * the list's visible children. A pull from the start is allowed when one of the first rows is
 * shown with its top at or below the list's top. A pull from the end is allowed when one of the
 * last rows is shown with the last visible child's bottom inside the list.
 */
package com.bravinix.library.uicomp.widget.ptr.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** Pull to refresh over an AbsListView: ready to pull at the top or at the bottom of its items. */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements
        AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener onScrollListener;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // Takes the list's only scroll listener slot; outside listeners are set through
        // setOnScrollListener instead.
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.setOnScrollListener(this);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * The cast lets the adapter be set on the AbsListView through the generic AdapterView type.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) refreshableView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = refreshableView.getAdapter();
        // An empty or missing adapter counts as ready, so an empty list can always be pulled.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // The check runs only when the first or second item is the first one shown. The first
        // visible child must then not start above the list's top edge.
        if (refreshableView.getFirstVisiblePosition() <= 1) {
            View first = refreshableView.getChildAt(0);
            if (first != null) {
                return first.getTop() >= refreshableView.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastItem = refreshableView.getCount() - 1;
        int lastVisible = refreshableView.getLastVisiblePosition();
        // Same test at the end: the last or next-to-last item must be shown, and the last visible
        // child's bottom must not pass the list's bottom. The child index is the position minus
        // the first visible position, so shown positions 10..14 make position 14 child 4.
        if (lastVisible >= lastItem - 1) {
            View last = refreshableView.getChildAt(lastVisible - refreshableView.getFirstVisiblePosition());
            if (last != null) {
                return last.getBottom() <= refreshableView.getBottom();
            }
        }
        return false;
    }
}
