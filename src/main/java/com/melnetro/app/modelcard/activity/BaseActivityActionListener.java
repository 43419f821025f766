package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.ActionDialog;

/**
 * Dialog action callback that runs LiveBaseActivity.onServiceDialogAction for the activity it
 * holds.
 */
final class BaseActivityActionListener implements ActionDialog.OnActionListener {
  private final LiveBaseActivity activity;

  private BaseActivityActionListener(LiveBaseActivity activity) {
    this.activity = activity;
  }

  public static ActionDialog.OnActionListener create(LiveBaseActivity activity) {
    return new BaseActivityActionListener(activity);
  }

  @Override public void onAction() {
    LiveBaseActivity.onServiceDialogAction(activity);
  }
}
