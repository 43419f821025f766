/*
 * Rx Func1 that casts its input to Long and returns whatever the presenter's fetchRoomInfo gives
 * for it; a non-Long input throws ClassCastException.
 */
package com.melnetro.app.modelcard.presenter;

import rx.functions.Func1;

final class LongFuncAdapter implements Func1 {
  private final ChatRoomPresenter2 presenter;

  private LongFuncAdapter(ChatRoomPresenter2 presenter) {
    this.presenter = presenter;
  }

  public static Func1 create(ChatRoomPresenter2 presenter) {
    return new LongFuncAdapter(presenter);
  }

  @Override
  public Object call(Object arg0) {
    return presenter.fetchRoomInfo((Long) arg0);
  }
}
