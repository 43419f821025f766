package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.ActionDialog;

/**
 * Dialog action callback that runs LivePlayActivity.onInputPanelAction for the activity it holds.
 */
final class LivePlayVoidListener implements ActionDialog.OnActionListener {
  private final LivePlayActivity activity;

  private LivePlayVoidListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static ActionDialog.OnActionListener create(LivePlayActivity activity) {
    return new LivePlayVoidListener(activity);
  }

  @Override public void onAction() {
    activity.onInputPanelAction();
  }
}
