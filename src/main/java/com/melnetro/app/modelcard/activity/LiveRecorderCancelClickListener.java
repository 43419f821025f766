/*
 * Click listener that binds a LiveRecorderActivity to one Dialog. On each click it hands both that
 * dialog and the clicked view to the activity's onNoticeInputCancel.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;

final class LiveRecorderCancelClickListener implements View.OnClickListener {
  private final LiveRecorderActivity activity;
  private final Dialog dialog;

  private LiveRecorderCancelClickListener(LiveRecorderActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(LiveRecorderActivity activity, Dialog dialog) {
    return new LiveRecorderCancelClickListener(activity, dialog);
  }

  @Override public void onClick(View view) {
    activity.onNoticeInputCancel(dialog, view);
  }
}
