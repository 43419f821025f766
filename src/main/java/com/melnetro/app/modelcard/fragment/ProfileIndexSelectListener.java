/*
 * Forwards item clicks from the library's horizontal AdapterView to
 * ProfileIndexFragmentGroup.onHorizontalIconClick with the same four arguments.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

import com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView;

final class ProfileIndexSelectListener implements AdapterView.OnItemClickListener {
    private final ProfileIndexFragmentGroup group;

    private ProfileIndexSelectListener(ProfileIndexFragmentGroup group) {
        this.group = group;
    }

    /**
     * Each call returns a new listener bound to the given group.
     */
    public static AdapterView.OnItemClickListener create(ProfileIndexFragmentGroup group) {
        return new ProfileIndexSelectListener(group);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Index i and row id l pass through unchanged, so any range check is up to
        // onHorizontalIconClick.
        group.onHorizontalIconClick(adapterView, view, i, l);
    }
}
