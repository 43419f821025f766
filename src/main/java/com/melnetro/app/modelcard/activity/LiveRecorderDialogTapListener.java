/*
 * Click listener that passes the captured dialog and the clicked view to the static
 * LiveRecorderActivity.dismissStopDialog; it needs no activity instance, so only the dialog is
 * stored.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;

final class LiveRecorderDialogTapListener implements View.OnClickListener {
  private final Dialog dialog;

  private LiveRecorderDialogTapListener(Dialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(Dialog dialog) {
    return new LiveRecorderDialogTapListener(dialog);
  }

  @Override
  public void onClick(View view) {
    LiveRecorderActivity.dismissStopDialog(dialog, view);
  }
}
