package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.ActionDialog;

/**
 * Dialog action callback that runs LivePlayActivity.onStopPrivateVideoAction for the activity it
 * holds.
 */
final class LivePlayUpdateListener implements ActionDialog.OnActionListener {
  private final LivePlayActivity activity;

  private LivePlayUpdateListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static ActionDialog.OnActionListener create(LivePlayActivity activity) {
    return new LivePlayUpdateListener(activity);
  }

  @Override public void onAction() {
    activity.onStopPrivateVideoAction();
  }
}
