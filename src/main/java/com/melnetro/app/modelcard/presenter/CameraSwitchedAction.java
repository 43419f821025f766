package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.view.LiveControlView;

final class CameraSwitchedAction implements rx.a.b_2 {
  private final LiveControlView view;

  private CameraSwitchedAction(LiveControlView view) {
    this.view = view;
  }

  public static rx.a.b_2 create(LiveControlView view) {
    return new CameraSwitchedAction(view);
  }

  @Override
  public void call(Object extra) {
    view.setProgress((int) (extra));
  }
}
