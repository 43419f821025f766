/*
 * Forwards each camera-switch value to the live control view: the value is cast to int and becomes
 * the new camera icon.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.view.LiveControlView;

final class CameraSwitchedAction implements rx.functions.Action1 {
  private final LiveControlView view;

  private CameraSwitchedAction(LiveControlView view) {
    this.view = view;
  }

  public static rx.functions.Action1 create(LiveControlView view) {
    return new CameraSwitchedAction(view);
  }

  @Override
  public void call(Object extra) {
    view.updateCameraIcon((int) (extra));
  }
}
