/*
 * Forwards item clicks from the horizontal AdapterView to MicroShopItemFragment.onTypeClick,
 * passing the same four arguments in the same order.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

import com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView;

final class MicroShopItemItemClickListener implements AdapterView.OnItemClickListener {
    private final MicroShopItemFragment fragment;

    private MicroShopItemItemClickListener(MicroShopItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener on each call, always bound to the given fragment.
     */
    public static AdapterView.OnItemClickListener create(MicroShopItemFragment fragment) {
        return new MicroShopItemItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The clicked index i and row id l pass through unchanged, so any range check is up to
        // onTypeClick.
        fragment.onTypeClick(adapterView, view, i, l);
    }
}
