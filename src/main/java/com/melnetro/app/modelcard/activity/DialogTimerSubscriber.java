/*
 * Rx action that, for each value it receives, calls LiveBaseActivity.dismissOnTimer with the
 * Dialog captured at creation and that value.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;

import rx.functions.Action1;

final class DialogTimerSubscriber implements Action1 {
  private final Dialog dialog;

  private DialogTimerSubscriber(Dialog dialog) {
    this.dialog = dialog;
  }

  public static Action1 create(Dialog dialog) {
    return new DialogTimerSubscriber(dialog);
  }

  /**
   * The value is cast to Long, so a source that emits any other type throws ClassCastException
   * here.
   */
  @Override public void call(Object object) {
    LiveBaseActivity.dismissOnTimer(dialog, (Long) object);
  }
}
