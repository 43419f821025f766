/*
 * Forwards a LiveSetAdapter item action to LiveRecorderActivity.showSetDialog with the same
 * position, so the dialog's positions follow the adapter's own numbering unchanged.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.adapter.LiveSetAdapter;

final class LiveRecorderSelectListener implements LiveSetAdapter.LiveSetItemListener {
  private final LiveRecorderActivity activity;

  private LiveRecorderSelectListener(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static LiveSetAdapter.LiveSetItemListener create(LiveRecorderActivity activity) {
    return new LiveRecorderSelectListener(activity);
  }

  @Override
  public void onItemAction(int position) {
    activity.showSetDialog(position);
  }
}
