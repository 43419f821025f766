/*
 * Click listener that passes the clicked view to MainActivity.onOverlayClick on the activity bound
 * at create().
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class MainActivityTapListener implements View.OnClickListener {
  private final MainActivity activity;

  private MainActivityTapListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new MainActivityTapListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onOverlayClick(view);
  }
}
