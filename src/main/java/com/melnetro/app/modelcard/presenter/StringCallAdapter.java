/*
 * Rx Action1 that casts each item to String and hands it, with the presenter, to the static
 * ChatRoomPresenter2.callLeaveRoomAlert; other types throw ClassCastException.
 */
package com.melnetro.app.modelcard.presenter;

import rx.functions.Action1;

final class StringCallAdapter implements Action1 {
  private final ChatRoomPresenter2 presenter;

  private StringCallAdapter(ChatRoomPresenter2 presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(ChatRoomPresenter2 presenter) {
    return new StringCallAdapter(presenter);
  }

  @Override
  public void call(Object arg0) {
    ChatRoomPresenter2.callLeaveRoomAlert(presenter, (String) arg0);
  }
}
