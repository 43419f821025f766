package com.melnetro.app.modelcard.presenter;

final class KickOutListener implements io.socket.b.a_2.a_3 {
  private final ChatRoomPresenter presenter;

  private KickOutListener(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static io.socket.b.a_2.a_3 create(ChatRoomPresenter presenter) {
    return new KickOutListener(presenter);
  }

  @Override
  public void a(Object[] args) {
    presenter.onKickOut(args);
  }
}
