/*
 * RxJava Action1 that forwards each emitted Long, together with the activity and user id bound at
 * create(), to the static LiveRecorderActivity.onAgreementCountdown; the value is passed on boxed
 * and unchanged.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class LiveRecorderLongCallback implements Action1<Long> {
  private final LiveRecorderActivity activity;
  private final String userId;

  private LiveRecorderLongCallback(LiveRecorderActivity activity, String userId) {
    this.activity = activity;
    this.userId = userId;
  }

  public static Action1<Long> create(LiveRecorderActivity activity, String userId) {
    return new LiveRecorderLongCallback(activity, userId);
  }

  @Override
  public void call(Long value) {
    com.melnetro.app.modelcard.activity.LiveRecorderActivity.onAgreementCountdown(activity, userId, value);
  }
}
