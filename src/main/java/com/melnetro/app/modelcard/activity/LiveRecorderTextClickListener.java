/*
 * Click listener that hands the captured EditText, its dialog and the clicked view to
 * LiveRecorderActivity.saveTitle. Passing the EditText itself rather than its text means the
 * activity sees the field as it stands at the moment of the click, not at create() time.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class LiveRecorderTextClickListener implements View.OnClickListener {
  private final LiveRecorderActivity activity;
  private final EditText editText;
  private final Dialog dialog;

  private LiveRecorderTextClickListener(LiveRecorderActivity activity, EditText editText, Dialog dialog) {
    this.activity = activity;
    this.editText = editText;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(LiveRecorderActivity activity, EditText editText, Dialog dialog) {
    return new LiveRecorderTextClickListener(activity, editText, dialog);
  }

  @Override
  public void onClick(View view) {
    activity.saveTitle(editText, dialog, view);
  }
}
