/*
 * Forwards every NumberPicker value change, including the picker and both its old and new values,
 * to LiveRecorderActivity.selectSecondPrice on the activity bound at create().
 */
package com.melnetro.app.modelcard.activity;

import android.widget.NumberPicker;

final class LiveRecorderValueChangeListener2 implements NumberPicker.OnValueChangeListener {
  private final LiveRecorderActivity activity;

  private LiveRecorderValueChangeListener2(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static NumberPicker.OnValueChangeListener create(LiveRecorderActivity activity) {
    return new LiveRecorderValueChangeListener2(activity);
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    activity.selectSecondPrice(picker, oldVal, newVal);
  }
}
