package com.bravinix.library.uicomp.widget.swipelistview;

/** What a SwipeListView tells about its rows; every method does nothing unless overridden. */
public class BaseSwipeListViewListener {

    /** A tap on the front view of a row, when swiping is on. */
    public void onClickFrontView(int position) {
    }

    /** A closed row starts to open, towards the right or the left. */
    public void onStartOpen(int position, boolean right) {
    }

    /** An open row starts to close; left is its front view's offset when the swipe began. */
    public void onStartClose(int position, int left, boolean right) {
    }
}
