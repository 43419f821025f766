/*
 * Hands a finished remote API response to MicroShopFragment.onIndexTypesResponse; it targets
 * MicroShopFragment, not MicroShopItemFragment.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class MicroShopResponseCallback implements BasicResponse.APIFinishCallback {
    private final MicroShopFragment fragment;

    private MicroShopResponseCallback(MicroShopFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory in place of the private constructor; each call creates a separate callback bound to
     * the given fragment.
     */
    public static BasicResponse.APIFinishCallback create(MicroShopFragment fragment) {
        return new MicroShopResponseCallback(fragment);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        fragment.onIndexTypesResponse(response);
    }
}
