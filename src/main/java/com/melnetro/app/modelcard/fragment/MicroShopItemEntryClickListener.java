package com.melnetro.app.modelcard.fragment;

import android.view.View;

import com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView;

/**
 * Implements the horizontal list library's AdapterView listener.
 */
final class MicroShopItemEntryClickListener implements AdapterView.OnItemClickListener {
    private final MicroShopItemFragment.ShopTagAdapter entry;
    /**
     * Position fixed at creation. onAlbumClick receives it first, separate from the clicked item
     * index i that the widget supplies.
     */
    private final int position;

    private MicroShopItemEntryClickListener(MicroShopItemFragment.ShopTagAdapter entry, int position) {
        this.entry = entry;
        this.position = position;
    }

    public static AdapterView.OnItemClickListener create(MicroShopItemFragment.ShopTagAdapter entry, int position) {
        return new MicroShopItemEntryClickListener(entry, position);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        entry.onAlbumClick(position, adapterView, view, i, l);
    }
}
