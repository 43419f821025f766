package com.melnetro.app.modelcard.fragment;

/**
 * Passes the clicked user's id straight to the selection listener.
 */
final class RewardReceiveListener implements LiveRewardReceiveFragment.RewardMessageAdapter.UserClickListener {
    private final LiveRewardReceiveFragment.UserSelectListener holder;

    public static LiveRewardReceiveFragment.RewardMessageAdapter.UserClickListener create(final LiveRewardReceiveFragment.UserSelectListener holder) {
        return new RewardReceiveListener(holder);
    }

    private RewardReceiveListener(final LiveRewardReceiveFragment.UserSelectListener holder) {
        this.holder = holder;
    }

    @Override
    public void onUserClicked(final String userId) {
        holder.onUserSelected(userId);
    }
}
