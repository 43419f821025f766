package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.ActionDialog;

/**
 * Dialog action callback that runs LivePlayActivity.onExitDialogAction for the activity it holds.
 */
final class LivePlayWakeListener implements ActionDialog.OnActionListener {
  private final LivePlayActivity activity;

  private LivePlayWakeListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static ActionDialog.OnActionListener create(LivePlayActivity activity) {
    return new LivePlayWakeListener(activity);
  }

  @Override public void onAction() {
    activity.onExitDialogAction();
  }
}
