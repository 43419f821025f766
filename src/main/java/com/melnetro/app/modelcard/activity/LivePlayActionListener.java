/*
 * Dialog callback bound to one LivePlayActivity. Pressing the dialog's action calls that
 * activity's onErrorDialogAction with no arguments and keeps no other state.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LivePlayActionListener implements MokaDialogBuilder.DialogCallback {
  private final LivePlayActivity activity;

  private LivePlayActionListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LivePlayActivity activity) {
    return new LivePlayActionListener(activity);
  }

  @Override public void onAction() {
    activity.onErrorDialogAction();
  }
}
