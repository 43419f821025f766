/*
 * An RxJava mapping function that turns a ready-live response into the follow-up stream-creation
 * observable by calling ChatRoomPresenter.createLiveObservable.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;

final class ReadyLiveMapper implements rx.functions.Func1 {
  private final ChatRoomPresenter presenter;

  private ReadyLiveMapper(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Func1 create(ChatRoomPresenter presenter) {
    return new ReadyLiveMapper(presenter);
  }

  @Override
  public Object call(Object o) {
    return presenter.createLiveObservable((BaseRetrofitResponse)o);
  }
}
