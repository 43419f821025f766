/*
 * Dialog callback for LivePlayActivity whose action calls onKickedExit. It holds no state besides
 * the activity reference captured at creation.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LivePlayStopListener implements MokaDialogBuilder.DialogCallback {
  private final LivePlayActivity activity;

  private LivePlayStopListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(LivePlayActivity activity) {
    return new LivePlayStopListener(activity);
  }

  @Override public void onAction() {
    activity.onKickedExit();
  }
}
