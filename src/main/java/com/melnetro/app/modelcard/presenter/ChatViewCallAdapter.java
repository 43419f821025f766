/*
 * Rx Action1 that casts each item to String and shows it through the live room view's showNotice;
 * an item of any other type throws ClassCastException.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.view.LiveRoomView;

import rx.functions.Action1;

final class ChatViewCallAdapter implements Action1 {
  private final LiveRoomView view;

  private ChatViewCallAdapter(LiveRoomView view) {
    this.view = view;
  }

  public static Action1 create(LiveRoomView view) {
    return new ChatViewCallAdapter(view);
  }

  @Override
  public void call(Object arg0) {
    view.showNotice((String) arg0);
  }
}
