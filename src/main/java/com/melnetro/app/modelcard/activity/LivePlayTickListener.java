/*
 * Dialog callback bound to one LivePlayActivity. Each time the dialog's action fires, it calls
 * onAcceptPrivateVideoAction on that activity with no arguments.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LivePlayTickListener implements MokaDialogBuilder.DialogCallback {
  private final LivePlayActivity activity;

  private LivePlayTickListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LivePlayActivity activity) {
    return new LivePlayTickListener(activity);
  }

  @Override public void onAction() {
    activity.onAcceptPrivateVideoAction();
  }
}
