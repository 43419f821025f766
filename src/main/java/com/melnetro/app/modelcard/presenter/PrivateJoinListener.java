/*
 * Stateless Socket.IO listener shared as a single eagerly built instance. It binds no presenter
 * and sends each event's arguments to the static ChatRoomPresenter2.onJoinRoomReply.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class PrivateJoinListener implements Emitter.Listener {
  private static final PrivateJoinListener instance = new PrivateJoinListener();

  private PrivateJoinListener() { }

  public static Emitter.Listener getInstance() {
    return instance;
  }

  @Override
  public void call(Object... arg0) {
    ChatRoomPresenter2.onJoinRoomReply(arg0);
  }
}
