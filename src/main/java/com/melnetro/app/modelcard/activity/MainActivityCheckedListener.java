/*
 * Forwards each RadioGroup check change, with the group and the newly checked id, to
 * MainActivity.onBottomTabChanged on the activity bound at create().
 */
package com.melnetro.app.modelcard.activity;

import android.widget.RadioGroup;

final class MainActivityCheckedListener implements RadioGroup.OnCheckedChangeListener {
  private final MainActivity activity;

  private MainActivityCheckedListener(MainActivity activity) {
    this.activity = activity;
  }

  public static RadioGroup.OnCheckedChangeListener create(MainActivity activity) {
    return new MainActivityCheckedListener(activity);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    activity.onBottomTabChanged(group, checkedId);
  }
}
