/*
 * Turns a user selection in LiveRewardReceiveFragment into a ChatRoomPresenter.loadUserInfo call
 * with the selected id, which is the same presenter call that ActivityStringCallback makes for a
 * message click.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.fragment.LiveRewardReceiveFragment;
import com.melnetro.app.modelcard.presenter.ChatRoomPresenter;

final class LiveRewardReceiveListener implements LiveRewardReceiveFragment.UserSelectListener {
  private final ChatRoomPresenter presenter;

  private LiveRewardReceiveListener(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static LiveRewardReceiveFragment.UserSelectListener create(ChatRoomPresenter presenter) {
    return new LiveRewardReceiveListener(presenter);
  }

  @Override
  public void onUserSelected(String userId) {
    presenter.loadUserInfo(userId);
  }
}
