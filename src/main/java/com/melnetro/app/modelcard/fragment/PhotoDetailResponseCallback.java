/*
 * Passes a finished remote API response to PhotoDetailFragment.onCommentsLoaded, together with a
 * boolean chosen when the callback was created.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class PhotoDetailResponseCallback implements BasicResponse.APIFinishCallback {
    private final PhotoDetailFragment fragment;
    /**
     * Captured per callback, so one fragment method can tell apart responses to requests made with
     * true and with false.
     */
    private final boolean flag;

    private PhotoDetailResponseCallback(PhotoDetailFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    /**
     * Builds a new callback for each request, binding the fragment and the flag value for that
     * request.
     */
    public static BasicResponse.APIFinishCallback create(PhotoDetailFragment fragment, boolean flag) {
        return new PhotoDetailResponseCallback(fragment, flag);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        fragment.onCommentsLoaded(flag, response);
    }
}
