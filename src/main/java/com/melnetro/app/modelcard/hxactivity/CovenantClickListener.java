/*
 * Routes a click on a view to ChatActivity.openCovenantDetail, together with the Covenant captured
 * when the listener was made.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.view.View;

import com.melnetro.app.modelcard.model.entity.Covenant;

final class CovenantClickListener implements View.OnClickListener {

  private final ChatActivity activity;
  private final Covenant covenant;

  private CovenantClickListener(ChatActivity activity, Covenant covenant) {
    this.activity = activity;
    this.covenant = covenant;
  }

  public static View.OnClickListener create(ChatActivity activity, Covenant covenant) {
    return new CovenantClickListener(activity, covenant);
  }

  /**
   * Each click reuses the same captured covenant, so each item needs its own listener.
   */
  @Override public void onClick(View view) {
    activity.openCovenantDetail(covenant, view);
  }
}
