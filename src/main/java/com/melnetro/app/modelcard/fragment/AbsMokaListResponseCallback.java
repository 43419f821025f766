/*
 * Routes a completed remote API response to handleShareResponse on the AbsMokaListFragment it was
 * created with, and keeps no state besides that fragment reference.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AbsMokaListResponseCallback implements BasicResponse.APIFinishCallback {
    private final AbsMokaListFragment fragment;

    private AbsMokaListResponseCallback(AbsMokaListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Use this factory, since the constructor is private; the fragment is stored as given, with no
     * null check.
     */
    public static BasicResponse.APIFinishCallback create(AbsMokaListFragment fragment) {
        return new AbsMokaListResponseCallback(fragment);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        fragment.handleShareResponse(response);
    }
}
