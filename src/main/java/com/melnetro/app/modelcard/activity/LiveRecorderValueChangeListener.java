/*
 * NumberPicker listener that forwards every value change to the LiveRecorderActivity's
 * onPriceChanged, passing the picker along with its old and new values unchanged.
 */
package com.melnetro.app.modelcard.activity;

import android.widget.NumberPicker;

final class LiveRecorderValueChangeListener implements NumberPicker.OnValueChangeListener {
  private final LiveRecorderActivity activity;

  private LiveRecorderValueChangeListener(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static NumberPicker.OnValueChangeListener create(LiveRecorderActivity activity) {
    return new LiveRecorderValueChangeListener(activity);
  }

  @Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    activity.onPriceChanged(picker, oldVal, newVal);
  }
}
