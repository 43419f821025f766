/*
 * Rx action that pairs a fixed name with each emitted value. The value is cast to Long, and both
 * go to the activity's finishWithPhoneDialog.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class LivePlayNamedLongSubscriber implements Action1 {
  private final LivePlayActivity activity;
  private final String name;

  private LivePlayNamedLongSubscriber(LivePlayActivity activity, String name) {
    this.activity = activity;
    this.name = name;
  }

  public static Action1 create(LivePlayActivity activity, String name) {
    return new LivePlayNamedLongSubscriber(activity, name);
  }

  @Override public void call(Object object) {
    activity.finishWithPhoneDialog(name, (Long) object);
  }
}
