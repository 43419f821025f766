/*
 * Dialog callback bound to one LivePlayActivity. Each time the dialog's action fires, it calls
 * that activity's stopPrivateVideo with no arguments.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LivePlayUpdateListener implements MokaDialogBuilder.DialogCallback {
  private final LivePlayActivity activity;

  private LivePlayUpdateListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LivePlayActivity activity) {
    return new LivePlayUpdateListener(activity);
  }

  @Override public void onAction() {
    activity.stopPrivateVideo();
  }
}
