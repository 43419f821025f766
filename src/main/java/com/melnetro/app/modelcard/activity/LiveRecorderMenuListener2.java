package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.ActionDialog;

/**
 * Runs the same onLiveDialogAction as LiveRecorderMenuListener, so both dialogs confirm the same
 * way.
 */
final class LiveRecorderMenuListener2 implements ActionDialog.OnActionListener {
  private final LiveRecorderActivity activity;

  private LiveRecorderMenuListener2(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static ActionDialog.OnActionListener create(LiveRecorderActivity activity) {
    return new LiveRecorderMenuListener2(activity);
  }

  @Override public void onAction() {
    activity.onLiveDialogAction();
  }
}
