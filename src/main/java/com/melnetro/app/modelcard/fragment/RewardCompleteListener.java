/*
 * Bridges LiveViewerRewardFragment's refresh event to LiveViewerRewardItemFragment.clearSelection.
 */
package com.melnetro.app.modelcard.fragment;

final class RewardCompleteListener implements LiveViewerRewardFragment.RefreshListener {
    private final LiveViewerRewardItemFragment fragment;

    private RewardCompleteListener(LiveViewerRewardItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Private constructor behind this factory; each call gives a new listener bound to the given
     * item fragment.
     */
    public static LiveViewerRewardFragment.RefreshListener create(LiveViewerRewardItemFragment fragment) {
        return new RewardCompleteListener(fragment);
    }

    @Override
    public void onRefresh() {
        // A refresh does nothing here except clear the selection.
        fragment.clearSelection();
    }
}
