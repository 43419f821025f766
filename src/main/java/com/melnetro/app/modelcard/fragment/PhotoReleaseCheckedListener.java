/*
 * Forwards a CompoundButton's checked-state changes to PhotoReleaseFragment.updateTipsColor,
 * passing the button and its new state.
 */
package com.melnetro.app.modelcard.fragment;

import android.widget.CompoundButton;

final class PhotoReleaseCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final PhotoReleaseFragment fragment;

    private PhotoReleaseCheckedListener(PhotoReleaseFragment fragment) {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(PhotoReleaseFragment fragment) {
        return new PhotoReleaseCheckedListener(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Runs on every change, to true and to false alike, including changes made in code through
        // setChecked.
        fragment.updateTipsColor(compoundButton, checked);
    }
}
