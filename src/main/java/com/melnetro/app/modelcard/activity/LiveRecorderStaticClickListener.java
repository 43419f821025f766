/*
 * Click listener that holds only a Dialog. A click calls the static
 * LiveRecorderActivity.dismissPriceDialog with that dialog and the clicked view, so no activity
 * reference is kept.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;

final class LiveRecorderStaticClickListener implements View.OnClickListener {
  private final Dialog dialog;

  private LiveRecorderStaticClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(Dialog dialog) {
    return new LiveRecorderStaticClickListener(dialog);
  }

  @Override public void onClick(View view) {
    LiveRecorderActivity.dismissPriceDialog(dialog, view);
  }
}
