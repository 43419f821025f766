/*
 * Rx Action1 that casts each item to LiveMessage and hands it, with the captured presenter, to the
 * static ChatRoomPresenter2.callUserPrivateJoin; any other item type throws ClassCastException.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.model.entity.LiveMessage;

import rx.functions.Action1;

final class LiveMessageAdapter implements Action1 {
  private final ChatRoomPresenter2 presenter;

  private LiveMessageAdapter(ChatRoomPresenter2 presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(ChatRoomPresenter2 presenter) {
    return new LiveMessageAdapter(presenter);
  }

  @Override
  public void call(Object arg0) {
    ChatRoomPresenter2.callUserPrivateJoin(presenter, (LiveMessage) arg0);
  }
}
