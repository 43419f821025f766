/*
 * Forwards coin selections from CoinAdapter to LiveViewerRewardItemFragment.notifyCoinSelected.
 */
package com.melnetro.app.modelcard.fragment;

final class RewardItemSelectListener implements LiveViewerRewardItemFragment.CoinAdapter.CoinSelectionListener {
    private final LiveViewerRewardItemFragment fragment;

    private RewardItemSelectListener(LiveViewerRewardItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Private constructor behind this factory; each call returns a new listener bound to the given
     * fragment.
     */
    public static LiveViewerRewardItemFragment.CoinAdapter.CoinSelectionListener create(LiveViewerRewardItemFragment fragment) {
        return new RewardItemSelectListener(fragment);
    }

    @Override
    public void onCoinPositionSelected(int position) {
        // The adapter's position is passed unchanged, with no range check here.
        fragment.notifyCoinSelected(position);
    }
}
