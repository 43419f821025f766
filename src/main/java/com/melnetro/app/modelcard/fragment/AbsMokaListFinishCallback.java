/*
 * Forwards the BasicResponse of a finished remote API call, unchanged, to handleShareData on the
 * AbsMokaListFragment given at creation.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AbsMokaListFinishCallback implements BasicResponse.APIFinishCallback {
    private final AbsMokaListFragment fragment;

    private AbsMokaListFinishCallback(AbsMokaListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to build one; each call returns
     * a new instance bound to that fragment.
     */
    public static BasicResponse.APIFinishCallback create(AbsMokaListFragment fragment) {
        return new AbsMokaListFinishCallback(fragment);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        fragment.handleShareData(response);
    }
}
