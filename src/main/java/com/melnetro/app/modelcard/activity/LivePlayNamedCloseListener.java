/*
 * Dialog callback that captures a LivePlayActivity and a name at creation. When the dialog's
 * action fires, it passes that stored name to the activity's onHostEnded.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LivePlayNamedCloseListener implements MokaDialogBuilder.DialogCallback {
  private final LivePlayActivity activity;
  private final String name;

  private LivePlayNamedCloseListener(LivePlayActivity activity, String name) {
    this.activity = activity;
    this.name = name;
  }

  public static MokaDialogBuilder.DialogCallback create(LivePlayActivity activity, String name) {
    return new LivePlayNamedCloseListener(activity, name);
  }

  @Override public void onAction() {
    activity.onHostEnded(name);
  }
}
