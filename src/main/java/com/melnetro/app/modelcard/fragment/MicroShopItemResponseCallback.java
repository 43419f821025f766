/*
 * Delivers a finished remote API response to MicroShopItemFragment.onShopsLoaded.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class MicroShopItemResponseCallback implements BasicResponse.APIFinishCallback {
    private final MicroShopItemFragment fragment;

    private MicroShopItemResponseCallback(MicroShopItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so callers get instances only through this factory, one new
     * object per call.
     */
    public static BasicResponse.APIFinishCallback create(MicroShopItemFragment fragment) {
        return new MicroShopItemResponseCallback(fragment);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        // The response is passed through unchanged, so success and error handling both happen in
        // onShopsLoaded.
        fragment.onShopsLoaded(response);
    }
}
