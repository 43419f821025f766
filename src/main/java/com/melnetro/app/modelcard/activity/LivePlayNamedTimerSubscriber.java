/*
 * Rx action that forwards each emission to the static LivePlayActivity.onEndClickedTimer, which
 * receives the held activity, the name captured at creation and the emitted value cast to Long.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class LivePlayNamedTimerSubscriber implements Action1 {
  private final LivePlayActivity activity;
  private final String name;

  private LivePlayNamedTimerSubscriber(LivePlayActivity activity, String name) {
    this.activity = activity;
    this.name = name;
  }

  public static Action1 create(LivePlayActivity activity, String name) {
    return new LivePlayNamedTimerSubscriber(activity, name);
  }

  @Override public void call(Object object) {
    LivePlayActivity.onEndClickedTimer(activity, name, (Long) object);
  }
}
