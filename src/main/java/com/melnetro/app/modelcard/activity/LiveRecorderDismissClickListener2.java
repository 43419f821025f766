/*
 * Click listener that passes the captured dialog and the clicked view to the static
 * LiveRecorderActivity.dismissNoticeDialog; it needs no activity instance, so only the dialog is
 * stored.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;

final class LiveRecorderDismissClickListener2 implements View.OnClickListener {
  private final Dialog dialog;

  private LiveRecorderDismissClickListener2(Dialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(Dialog dialog) {
    return new LiveRecorderDismissClickListener2(dialog);
  }

  @Override
  public void onClick(View view) {
    LiveRecorderActivity.dismissNoticeDialog(dialog, view);
  }
}
