/*
 * Passes a finished remote API response to the fragment's handleAlbumResponse, together with a
 * string fixed at creation time that goes in as the first argument.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AbsMokaListStringCallback implements BasicResponse.APIFinishCallback {
    private final AbsMokaListFragment fragment;
    /**
     * Captured once and sent unchanged with every response this callback receives.
     */
    private final String text;

    private AbsMokaListStringCallback(AbsMokaListFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    /**
     * Each call builds a new callback, so requests made with different strings each get their own
     * instance.
     */
    public static BasicResponse.APIFinishCallback create(AbsMokaListFragment fragment, String text) {
        return new AbsMokaListStringCallback(fragment, text);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        fragment.handleAlbumResponse(text, response);
    }
}
