package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.ActionDialog;

/**
 * Dialog action callback that runs LivePlayActivity.onAcceptPrivateVideoAction for the activity it
 * holds.
 */
final class LivePlayTickListener implements ActionDialog.OnActionListener {
  private final LivePlayActivity activity;

  private LivePlayTickListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static ActionDialog.OnActionListener create(LivePlayActivity activity) {
    return new LivePlayTickListener(activity);
  }

  @Override public void onAction() {
    activity.onAcceptPrivateVideoAction();
  }
}
