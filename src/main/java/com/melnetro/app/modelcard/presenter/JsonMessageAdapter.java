/*
 * Rx Action1 that captures a presenter, a JSONObject and two strings when it is created. On each
 * call it passes them, together with the item cast to String, to showPrivateVideoEnd. The captured
 * references are fixed, so every emission reuses the same object and strings, and a non-String
 * item throws ClassCastException.
 */
package com.melnetro.app.modelcard.presenter;

import org.json.JSONObject;

import rx.functions.Action1;

final class JsonMessageAdapter implements Action1 {
  private final ChatRoomPresenter2 presenter;
  private final JSONObject object;
  private final String first;
  private final String second;

  private JsonMessageAdapter(ChatRoomPresenter2 presenter, JSONObject object, String first, String second) {
    this.presenter = presenter;
    this.object = object;
    this.first = first;
    this.second = second;
  }

  public static Action1 create(ChatRoomPresenter2 presenter, JSONObject object, String first, String second) {
    return new JsonMessageAdapter(presenter, object, first, second);
  }

  @Override
  public void call(Object arg0) {
    presenter.showPrivateVideoEnd(object, first, second, (String) arg0);
  }
}
