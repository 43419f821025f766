/*
 * Adapts a click on a message in LiveMessageAdapter into a ChatRoomPresenter.loadUserInfo call
 * with the clicked user id. The private constructor leaves create() as the only way to build one,
 * and the result is typed as the callback interface.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.adapter.LiveMessageAdapter;
import com.melnetro.app.modelcard.presenter.ChatRoomPresenter;

final class ActivityStringCallback implements LiveMessageAdapter.MessageClickCallback {
  private final ChatRoomPresenter presenter;

  private ActivityStringCallback(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static LiveMessageAdapter.MessageClickCallback create(ChatRoomPresenter presenter) {
    return new ActivityStringCallback(presenter);
  }

  @Override
  public void onMessageClick(String userId) {
    presenter.loadUserInfo(userId);
  }
}
