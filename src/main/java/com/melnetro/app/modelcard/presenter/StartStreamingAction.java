/*
 * The timer callback that runs ChatRoomPresenter.startStreamingTask, casting the emitted tick to
 * Long.
 */
package com.melnetro.app.modelcard.presenter;

final class StartStreamingAction implements rx.functions.Action1 {
  private final ChatRoomPresenter presenter;

  private StartStreamingAction(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(ChatRoomPresenter presenter) {
    return new StartStreamingAction(presenter);
  }

  @Override
  public void call(Object aLong) {
    presenter.startStreamingTask((Long) aLong);
  }
}
