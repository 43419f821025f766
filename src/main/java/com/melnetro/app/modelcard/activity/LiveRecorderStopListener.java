/*
 * Dialog callback bound to one LiveRecorderActivity. Each time the dialog's action fires, it calls
 * that activity's onPrivateEndDialogAction with no arguments.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LiveRecorderStopListener implements MokaDialogBuilder.DialogCallback {
  private final LiveRecorderActivity activity;

  private LiveRecorderStopListener(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LiveRecorderActivity activity) {
    return new LiveRecorderStopListener(activity);
  }

  @Override public void onAction() {
    activity.onPrivateEndDialogAction();
  }
}
