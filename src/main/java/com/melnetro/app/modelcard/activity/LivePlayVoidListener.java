/*
 * Dialog callback bound to one LivePlayActivity. Each time the dialog's action fires, it calls
 * that activity's onInputPanelAction with no arguments.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LivePlayVoidListener implements MokaDialogBuilder.DialogCallback {
  private final LivePlayActivity activity;

  private LivePlayVoidListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LivePlayActivity activity) {
    return new LivePlayVoidListener(activity);
  }

  @Override public void onAction() {
    activity.onInputPanelAction();
  }
}
