/*
 * Click listener that forwards the captured dialog and the clicked view to
 * LiveRecorderActivity.endLive on the activity given to create(). Both references are final, so
 * one instance is bound to exactly one dialog.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;

final class LiveRecorderDialogSubmitListener implements View.OnClickListener {
  private final LiveRecorderActivity activity;
  private final Dialog dialog;

  private LiveRecorderDialogSubmitListener(LiveRecorderActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(LiveRecorderActivity activity, Dialog dialog) {
    return new LiveRecorderDialogSubmitListener(activity, dialog);
  }

  @Override
  public void onClick(View view) {
    activity.endLive(dialog, view);
  }
}
