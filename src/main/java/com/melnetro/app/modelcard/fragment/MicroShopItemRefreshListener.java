/*
 * Connects a SwipeRefreshLayout pull-to-refresh gesture to MicroShopItemFragment.refreshShops.
 */
package com.melnetro.app.modelcard.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class MicroShopItemRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MicroShopItemFragment fragment;

    private MicroShopItemRefreshListener(MicroShopItemFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(MicroShopItemFragment fragment) {
        return new MicroShopItemRefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
        // This listener never touches the SwipeRefreshLayout itself, so stopping the spinner has
        // to happen elsewhere.
        fragment.refreshShops();
    }
}
