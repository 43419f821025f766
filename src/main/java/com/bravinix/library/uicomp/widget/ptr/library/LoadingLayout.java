/*
 * Inflates one pull-to-refresh header layout and configures it for either end. The inner content
 * sticks to the bottom edge when the layout sits above the list and to the top edge when it sits
 * below, and the three labels are chosen per end. PullToRefreshBase sizes it with setHeight and
 * drives its text and progress through reset, pullToRefresh, releaseToRefresh and refreshing as
 * its state changes.
 */
package com.bravinix.library.uicomp.widget.ptr.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravinix.library.uicomp.R;

/** The header (pull from start) or footer (pull from end) shown while pulling and refreshing. */
class LoadingLayout extends FrameLayout {

    private final View innerLayout;
    private final TextView headerText;
    private final TextView subHeaderText;
    private final View headerProgress;
    private final CharSequence pullLabel, releaseLabel, refreshingLabel;

    LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        innerLayout = findViewById(R.id.fl_inner);
        headerText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
        subHeaderText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        headerProgress = innerLayout.findViewById(R.id.pull_to_refresh_progress);
        // The inner layout carries FrameLayout params because it is inflated into this
        // FrameLayout.
        LayoutParams lp = (LayoutParams) innerLayout.getLayoutParams();
        boolean end = mode == PullToRefreshBase.Mode.PULL_FROM_END;
        // The outer view is taller than its content, so the content is pinned to the edge that
        // meets the list, which is the first part pulled into sight.
        lp.gravity = end ? Gravity.TOP : Gravity.BOTTOM;
        pullLabel = context.getString(end ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
        releaseLabel = context.getString(end ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_release_label);
        refreshingLabel = context.getString(end ? R.string.pull_to_refresh_from_bottom_refreshing_label : R.string.pull_to_refresh_refreshing_label);
        // Starts with the pull label and the progress hidden.
        reset();
    }

    final void setHeight(int height) {
        // Needs existing layout params, so it is only called after this view has been added to its
        // parent.
        getLayoutParams().height = height;
        requestLayout();
    }

    final int getContentSize() {
        // Height of the laid-out inner content, which PullToRefreshBase compares with the pull
        // distance to choose the pull or release label; it is 0 before layout.
        return innerLayout.getHeight();
    }

    final void reset() {
        headerText.setText(pullLabel);
        headerProgress.setVisibility(View.GONE);
    }

    final void pullToRefresh() {
        headerText.setText(pullLabel);
    }

    final void releaseToRefresh() {
        headerText.setText(releaseLabel);
    }

    final void refreshing() {
        headerText.setText(refreshingLabel);
        headerProgress.setVisibility(View.VISIBLE);
    }

    final void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
        // An empty or null label hides the sub text line.
        subHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }
}
