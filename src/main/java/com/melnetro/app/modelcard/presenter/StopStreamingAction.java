/*
 * The timer callback that runs ChatRoomPresenter.stopStreamingTask, casting the emitted tick to
 * Long.
 */
package com.melnetro.app.modelcard.presenter;

final class StopStreamingAction implements rx.functions.Action1 {
  private final ChatRoomPresenter presenter;

  private StopStreamingAction(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(ChatRoomPresenter presenter) {
    return new StopStreamingAction(presenter);
  }

  @Override
  public void call(Object aLong) {
    presenter.stopStreamingTask((Long) aLong);
  }
}
