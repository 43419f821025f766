/*
 * Dialog callback whose action goes to the static LiveBaseActivity.onServiceDialogAction, with the
 * activity captured at creation passed in as the argument instead of an instance method being
 * called.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class BaseActivityActionListener implements MokaDialogBuilder.DialogCallback {
  private final LiveBaseActivity activity;

  private BaseActivityActionListener(LiveBaseActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LiveBaseActivity activity) {
    return new BaseActivityActionListener(activity);
  }

  @Override public void onAction() {
    LiveBaseActivity.onServiceDialogAction(activity);
  }
}
