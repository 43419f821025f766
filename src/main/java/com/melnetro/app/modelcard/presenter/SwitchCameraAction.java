/*
 * The timer callback that runs ChatRoomPresenter.switchCameraTask, casting the emitted tick to
 * Long.
 */
package com.melnetro.app.modelcard.presenter;

final class SwitchCameraAction implements rx.functions.Action1 {
  private final ChatRoomPresenter presenter;

  private SwitchCameraAction(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(ChatRoomPresenter presenter) {
    return new SwitchCameraAction(presenter);
  }

  @Override
  public void call(Object aLong) {
    presenter.switchCameraTask((Long) aLong);
  }
}
