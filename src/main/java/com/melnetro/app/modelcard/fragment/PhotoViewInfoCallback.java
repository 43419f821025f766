/*
 * Delivers a finished remote API response to PhotoViewFragment.onLikeResult.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class PhotoViewInfoCallback implements BasicResponse.APIFinishCallback {
    private final PhotoViewFragment fragment;

    private PhotoViewInfoCallback(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Private constructor behind this factory; each call returns a new callback for the given
     * fragment.
     */
    public static BasicResponse.APIFinishCallback create(PhotoViewFragment fragment) {
        return new PhotoViewInfoCallback(fragment);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        // The response goes through unchanged, so any success or error check is done by
        // onLikeResult.
        fragment.onLikeResult(response);
    }
}
