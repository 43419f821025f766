package com.melnetro.app.modelcard.presenter;

final class SwitchCameraAction implements rx.a.b_2 {
  private final ChatRoomPresenter presenter;

  private SwitchCameraAction(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.a.b_2 create(ChatRoomPresenter presenter) {
    return new SwitchCameraAction(presenter);
  }

  @Override
  public void call(Object aLong) {
    presenter.switchCameraTask((Long) aLong);
  }
}
