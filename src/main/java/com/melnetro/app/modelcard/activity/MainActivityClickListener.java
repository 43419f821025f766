/*
 * Click listener that passes the clicked view to MainActivity.onCenterButtonClick on the activity
 * bound at create().
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class MainActivityClickListener implements View.OnClickListener {
  private final MainActivity activity;

  private MainActivityClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new MainActivityClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCenterButtonClick(view);
  }
}
