/*
 * Forwards item clicks from a standard android.widget.AdapterView to
 * ProfileIndexFragmentGroup.onGotoItemClick, passing the same arguments in the same order.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ProfileIndexItemClickListener implements AdapterView.OnItemClickListener {
    private final ProfileIndexFragmentGroup group;

    private ProfileIndexItemClickListener(ProfileIndexFragmentGroup group) {
        this.group = group;
    }

    /**
     * Each call returns a new listener bound to the given group.
     */
    public static AdapterView.OnItemClickListener create(ProfileIndexFragmentGroup group) {
        return new ProfileIndexItemClickListener(group);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Uses the platform AdapterView, whereas ProfileIndexSelectListener uses the library's
        // horizontal one, so the two are not interchangeable.
        group.onGotoItemClick(adapterView, view, i, l);
    }
}
