/*
 * Relays "kickout host" socket events to ChatRoomPresenter.onKickOut, passing the raw argument
 * array through unchanged.
 */
package com.melnetro.app.modelcard.presenter;

final class KickOutListener implements io.socket.emitter.Emitter.Listener {
  private final ChatRoomPresenter presenter;

  private KickOutListener(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static io.socket.emitter.Emitter.Listener create(ChatRoomPresenter presenter) {
    return new KickOutListener(presenter);
  }

  @Override
  public void call(Object[] args) {
    presenter.onKickOut(args);
  }
}
