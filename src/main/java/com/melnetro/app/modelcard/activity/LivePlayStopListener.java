package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.ActionDialog;

/**
 * Dialog action callback that runs LivePlayActivity.onKickedExitAction for the activity it holds.
 */
final class LivePlayStopListener implements ActionDialog.OnActionListener {
  private final LivePlayActivity activity;

  private LivePlayStopListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static ActionDialog.OnActionListener create(LivePlayActivity activity) {
    return new LivePlayStopListener(activity);
  }

  @Override public void onAction() {
    activity.onKickedExitAction();
  }
}
