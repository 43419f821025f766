/*
 * Rx Action1 that casts each item to String and hands it, with the presenter, to the static
 * ChatRoomPresenter2.callNotice; other types throw ClassCastException.
 */
package com.melnetro.app.modelcard.presenter;

import rx.functions.Action1;

final class StringNoticeAdapter implements Action1 {
  private final ChatRoomPresenter2 presenter;

  private StringNoticeAdapter(ChatRoomPresenter2 presenter) {
    this.presenter = presenter;
  }

  public static Action1 create(ChatRoomPresenter2 presenter) {
    return new StringNoticeAdapter(presenter);
  }

  @Override
  public void call(Object arg0) {
    ChatRoomPresenter2.callNotice(presenter, (String) arg0);
  }
}
