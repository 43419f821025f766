/*
 * Relays a finished remote API call to AlbumCardEditActivity.onDeleteResult with the same
 * BasicResponse, so the activity handles the result itself; the private constructor leaves create
 * as the only way to build one.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumCardEditFinishCallback implements BasicResponse.APIFinishCallback {
    private final AlbumCardEditActivity activity;

    private AlbumCardEditFinishCallback(AlbumCardEditActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(AlbumCardEditActivity activity) {
        return new AlbumCardEditFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse _response) {
        activity.onDeleteResult(_response);
    }
}
