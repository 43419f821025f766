/*
 * Dialog callback that calls LiveRecorderActivity.acceptApply with the user id bound at create().
 * Because the id is stored in the instance, each dialog needs its own callback for its own user.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LiveRecorderKeyActionListener implements MokaDialogBuilder.DialogCallback {
  private final LiveRecorderActivity activity;
  private final String userId;

  private LiveRecorderKeyActionListener(LiveRecorderActivity activity, String userId) {
    this.activity = activity;
    this.userId = userId;
  }

  public static MokaDialogBuilder.DialogCallback create(LiveRecorderActivity activity, String userId) {
    return new LiveRecorderKeyActionListener(activity, userId);
  }

  @Override
  public void onAction() {
    activity.acceptApply(userId);
  }
}
