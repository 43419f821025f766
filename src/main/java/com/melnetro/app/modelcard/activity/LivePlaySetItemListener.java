/*
 * Forwards an item action from LiveSetAdapter to the activity's showSetDialog. The position passes
 * through unchanged, and no range check happens here.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.adapter.LiveSetAdapter;

final class LivePlaySetItemListener implements LiveSetAdapter.LiveSetItemListener {
  private final LivePlayActivity activity;

  private LivePlaySetItemListener(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static LiveSetAdapter.LiveSetItemListener create(LivePlayActivity activity) {
    return new LivePlaySetItemListener(activity);
  }

  @Override public void onItemAction(int position) {
    activity.showSetDialog(position);
  }
}
