/*
 * Socket.IO listener that forwards each event's arguments unchanged to the presenter's
 * onPrivateVideoStreams; instances come only from create.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class PrivateVideoStartListener implements Emitter.Listener {
  private final ChatRoomPresenter2 presenter;

  private PrivateVideoStartListener(ChatRoomPresenter2 presenter) {
    this.presenter = presenter;
  }

  public static Emitter.Listener create(ChatRoomPresenter2 presenter) {
    return new PrivateVideoStartListener(presenter);
  }

  @Override
  public void call(Object... arg0) {
    presenter.onPrivateVideoStreams(arg0);
  }
}
