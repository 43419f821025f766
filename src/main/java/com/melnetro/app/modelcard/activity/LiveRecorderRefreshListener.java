/*
 * Dialog callback that, when its action fires, calls LiveRecorderActivity.exitRetryCancel on the
 * activity bound at create(); it carries no other state.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LiveRecorderRefreshListener implements MokaDialogBuilder.DialogCallback {
  private final LiveRecorderActivity activity;

  private LiveRecorderRefreshListener(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LiveRecorderActivity activity) {
    return new LiveRecorderRefreshListener(activity);
  }

  @Override
  public void onAction() {
    activity.exitRetryCancel();
  }
}
