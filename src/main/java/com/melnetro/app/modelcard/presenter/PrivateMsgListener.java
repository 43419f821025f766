/*
 * Socket.IO listener that forwards each event's arguments unchanged to the presenter's
 * onRoomRouting; instances come only from create.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class PrivateMsgListener implements Emitter.Listener {
  private final ChatRoomPresenter2 presenter;

  private PrivateMsgListener(ChatRoomPresenter2 presenter) {
    this.presenter = presenter;
  }

  public static Emitter.Listener create(ChatRoomPresenter2 presenter) {
    return new PrivateMsgListener(presenter);
  }

  @Override
  public void call(Object... arg0) {
    presenter.onRoomRouting(arg0);
  }
}
