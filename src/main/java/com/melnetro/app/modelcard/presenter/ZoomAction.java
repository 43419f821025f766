/*
 * The timer callback that applies the presenter's pending zoom value through applyZoom.
 */
package com.melnetro.app.modelcard.presenter;

final class ZoomAction implements rx.functions.Action1 {
  private final ChatRoomPresenter presenter;

  private ZoomAction(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(ChatRoomPresenter presenter) {
    return new ZoomAction(presenter);
  }

  @Override
  public void call(Object aLong) {
    presenter.applyZoom((Long) aLong);
  }
}
