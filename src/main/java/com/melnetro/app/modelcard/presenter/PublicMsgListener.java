/*
 * Socket.IO listener that forwards each event's arguments unchanged to the presenter's
 * onRoomUpdate; instances come only from create.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class PublicMsgListener implements Emitter.Listener {
  private final ChatRoomPresenter2 presenter;

  private PublicMsgListener(ChatRoomPresenter2 presenter) {
    this.presenter = presenter;
  }

  public static Emitter.Listener create(ChatRoomPresenter2 presenter) {
    return new PublicMsgListener(presenter);
  }

  @Override
  public void call(Object... arg0) {
    presenter.onRoomUpdate(arg0);
  }
}
