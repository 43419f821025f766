/*
 * Dialog callback that, when its action fires, calls LiveRecorderActivity.restartStreaming on the
 * activity bound at create(); it carries no other state.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LiveRecorderResetListener2 implements MokaDialogBuilder.DialogCallback {
  private final LiveRecorderActivity activity;

  private LiveRecorderResetListener2(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LiveRecorderActivity activity) {
    return new LiveRecorderResetListener2(activity);
  }

  @Override
  public void onAction() {
    activity.restartStreaming();
  }
}
