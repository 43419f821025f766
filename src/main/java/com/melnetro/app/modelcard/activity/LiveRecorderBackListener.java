/*
 * Dialog callback bound to one LiveRecorderActivity. Each time the dialog's action fires, it calls
 * that activity's onPrivateFinishDialogAction with no arguments.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LiveRecorderBackListener implements MokaDialogBuilder.DialogCallback {
  private final LiveRecorderActivity activity;

  private LiveRecorderBackListener(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LiveRecorderActivity activity) {
    return new LiveRecorderBackListener(activity);
  }

  @Override public void onAction() {
    activity.onPrivateFinishDialogAction();
  }
}
