/*
 * View click listener that hands the clicked View to ShopItemAdapter.onMoreClick, so the adapter
 * receives the exact view that was tapped.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class MicroShopItemViewClickListener implements View.OnClickListener {
    /**
     * Clicks go to this adapter's onMoreClick.
     */
    private final MicroShopItemFragment.ShopItemAdapter adapter;

    private MicroShopItemViewClickListener(MicroShopItemFragment.ShopItemAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns a new listener on each call; several listeners may share one adapter, since a
     * listener keeps no state besides it.
     */
    public static View.OnClickListener create(MicroShopItemFragment.ShopItemAdapter adapter) {
        return new MicroShopItemViewClickListener(adapter);
    }

    @Override
    public void onClick(View view) {
        adapter.onMoreClick(view);
    }
}
