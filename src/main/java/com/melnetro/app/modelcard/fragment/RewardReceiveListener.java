/*
 * Connects the reward message adapter's user-click callback to a user-selection listener: each
 * onUserClicked passes the clicked user id straight to onUserSelected, with no filtering or null
 * check in between.
 */
package com.melnetro.app.modelcard.fragment;

final class RewardReceiveListener implements LiveRewardReceiveFragment.RewardMessageAdapter.UserClickListener {
    private final LiveRewardReceiveFragment.UserSelectListener listener;

    public static LiveRewardReceiveFragment.RewardMessageAdapter.UserClickListener create(final LiveRewardReceiveFragment.UserSelectListener listener) {
        return new RewardReceiveListener(listener);
    }

    private RewardReceiveListener(final LiveRewardReceiveFragment.UserSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserClicked(final String userId) {
        listener.onUserSelected(userId);
    }
}
