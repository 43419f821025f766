/*
 * Dialog callback that behaves like LiveRecorderMenuListener: each time the dialog's action fires,
 * it calls onLiveDialogAction on the LiveRecorderActivity captured at creation.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LiveRecorderMenuListener2 implements MokaDialogBuilder.DialogCallback {
  private final LiveRecorderActivity activity;

  private LiveRecorderMenuListener2(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LiveRecorderActivity activity) {
    return new LiveRecorderMenuListener2(activity);
  }

  @Override public void onAction() {
    activity.onLiveDialogAction();
  }
}
