/*
 * NumberPicker value-change listener holding two String arrays: on each change it calls the static
 * PowerManageActivity.setPickerValue with both arrays, the picker, and the old and new values.
 */
package com.melnetro.app.modelcard.activity;

import android.widget.NumberPicker;

final class PowerManageValueChangeListener implements NumberPicker.OnValueChangeListener {
    /**
     * Both arrays are stored by reference, not copied.
     */
    private final String[] values;
    private final String[] displayValues;

    private PowerManageValueChangeListener(String[] values, String[] displayValues) {
        this.values = values;
        this.displayValues = displayValues;
    }

    public static NumberPicker.OnValueChangeListener create(String[] values, String[] displayValues) {
        return new PowerManageValueChangeListener(values, displayValues);
    }

    @Override
    public void onValueChange(NumberPicker picker, int i, int i1) {
        PowerManageActivity.setPickerValue(values, displayValues, picker, i, i1);
    }
}
