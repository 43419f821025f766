/*
 * Relays "private video request" socket events to ChatRoomPresenter.onPrivateVideoRequest, passing
 * the raw argument array through unchanged.
 */
package com.melnetro.app.modelcard.presenter;

final class PrivateVideoListener implements io.socket.emitter.Emitter.Listener {
  private final ChatRoomPresenter presenter;

  private PrivateVideoListener(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static io.socket.emitter.Emitter.Listener create(ChatRoomPresenter presenter) {
    return new PrivateVideoListener(presenter);
  }

  @Override
  public void call(Object[] args) {
    presenter.onPrivateVideoRequest(args);
  }
}
