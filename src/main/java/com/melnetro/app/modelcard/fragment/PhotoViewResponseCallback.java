/*
 * Delivers a finished remote API response to PhotoViewFragment.onCancelLikeResult.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class PhotoViewResponseCallback implements BasicResponse.APIFinishCallback {
    private final PhotoViewFragment fragment;

    private PhotoViewResponseCallback(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Private constructor behind this factory; each call returns a new callback for the given
     * fragment.
     */
    public static BasicResponse.APIFinishCallback create(PhotoViewFragment fragment) {
        return new PhotoViewResponseCallback(fragment);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        // The response is forwarded unchanged, so onCancelLikeResult handles both success and
        // error.
        fragment.onCancelLikeResult(response);
    }
}
