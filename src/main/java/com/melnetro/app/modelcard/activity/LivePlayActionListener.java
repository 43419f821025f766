package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.ActionDialog;

/**
 * Dialog action callback that runs LivePlayActivity.onErrorDialogAction for the activity it holds.
 */
final class LivePlayActionListener implements ActionDialog.OnActionListener {
  private final LivePlayActivity activity;

  private LivePlayActionListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static ActionDialog.OnActionListener create(LivePlayActivity activity) {
    return new LivePlayActionListener(activity);
  }

  @Override public void onAction() {
    activity.onErrorDialogAction();
  }
}
