/*
 * Listens for MainActivity region changes and reloads shops by calling
 * MicroShopItemFragment.loadShops with the new region string.
 */
package com.melnetro.app.modelcard.fragment;

import com.melnetro.app.modelcard.activity.MainActivity;

final class MicroShopStringCallback implements MainActivity.OnRegionChangedListener {
    private final MicroShopItemFragment fragment;

    private MicroShopStringCallback(MicroShopItemFragment fragment) {
        this.fragment = fragment;
    }

    public static MainActivity.OnRegionChangedListener create(MicroShopItemFragment fragment) {
        return new MicroShopStringCallback(fragment);
    }

    @Override
    public void onRegionChanged(String s) {
        // The string from onRegionChanged is forwarded as received, with no check for null or
        // empty values.
        fragment.loadShops(s);
    }
}
