/*
 * Click listener that passes the captured dialog and the clicked view to the static
 * LiveRecorderActivity.dismissNotice2Dialog; it holds no reference to an activity instance.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
  private final Dialog dialog;

  private DialogDismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(Dialog dialog) {
    return new DialogDismissClickListener(dialog);
  }

  @Override
  public void onClick(View view) {
    LiveRecorderActivity.dismissNotice2Dialog(dialog, view);
  }
}
