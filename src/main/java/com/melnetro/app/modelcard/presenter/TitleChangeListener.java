/*
 * Socket.IO listener that forwards each event's arguments unchanged to the presenter's onUserLeft;
 * instances come only from create.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class TitleChangeListener implements Emitter.Listener {
  private final ChatRoomPresenter2 presenter;

  private TitleChangeListener(ChatRoomPresenter2 presenter) {
    this.presenter = presenter;
  }

  public static Emitter.Listener create(ChatRoomPresenter2 presenter) {
    return new TitleChangeListener(presenter);
  }

  @Override
  public void call(Object... arg0) {
    presenter.onUserLeft(arg0);
  }
}
