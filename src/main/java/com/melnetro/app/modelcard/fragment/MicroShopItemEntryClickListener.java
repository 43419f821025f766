/*
 * Item-click listener for the library's horizontal AdapterView; it forwards each click to
 * ShopTagAdapter.onAlbumClick, putting a position bound at creation ahead of the usual click
 * arguments.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

import com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView;

final class MicroShopItemEntryClickListener implements AdapterView.OnItemClickListener {
    private final MicroShopItemFragment.ShopTagAdapter adapter;
    /**
     * Fixed at creation and separate from the clicked index i supplied by the AdapterView; both
     * are passed on.
     */
    private final int position;

    private MicroShopItemEntryClickListener(MicroShopItemFragment.ShopTagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * One listener per position: a listener created with position 2 reports 2 on every click,
     * whatever index i was clicked.
     */
    public static AdapterView.OnItemClickListener create(MicroShopItemFragment.ShopTagAdapter adapter, int position) {
        return new MicroShopItemEntryClickListener(adapter, position);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        adapter.onAlbumClick(position, adapterView, view, i, l);
    }
}
