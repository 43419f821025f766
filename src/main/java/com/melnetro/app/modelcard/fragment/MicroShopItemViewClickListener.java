package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class MicroShopItemViewClickListener implements View.OnClickListener {
    /**
     * Despite its name, this field holds the ShopItemAdapter, not a fragment. Clicks go to its
     * onMoreClick.
     */
    private final MicroShopItemFragment.ShopItemAdapter fragment;

    private MicroShopItemViewClickListener(MicroShopItemFragment.ShopItemAdapter fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MicroShopItemFragment.ShopItemAdapter fragment) {
        return new MicroShopItemViewClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onMoreClick(view);
    }
}
