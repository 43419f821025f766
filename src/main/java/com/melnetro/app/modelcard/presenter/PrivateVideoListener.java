package com.melnetro.app.modelcard.presenter;

final class PrivateVideoListener implements io.socket.b.a_2.a_3 {
  private final ChatRoomPresenter presenter;

  private PrivateVideoListener(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static io.socket.b.a_2.a_3 create(ChatRoomPresenter presenter) {
    return new PrivateVideoListener(presenter);
  }

  @Override
  public void a(Object[] args) {
    presenter.onPrivateVideoRequest(args);
  }
}
