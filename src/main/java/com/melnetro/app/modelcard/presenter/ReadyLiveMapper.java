package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;

final class ReadyLiveMapper implements rx.a.f {
  private final ChatRoomPresenter presenter;

  private ReadyLiveMapper(ChatRoomPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.a.f create(ChatRoomPresenter presenter) {
    return new ReadyLiveMapper(presenter);
  }

  @Override
  public Object call(Object o) {
    return presenter.createLiveObservable((BaseRetrofitResponse)o);
  }
}
