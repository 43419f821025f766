/*
 * Forwards the BasicResponse of a finished remote API call to
 * AlbumListActivity.onUserInfoResponse; it holds no state besides the activity given to create,
 * which is the only public way to build it.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumListFinishCallback implements BasicResponse.APIFinishCallback {
    private final AlbumListActivity activity;

    private AlbumListFinishCallback(AlbumListActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(AlbumListActivity activity) {
        return new AlbumListFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse _response) {
        activity.onUserInfoResponse(_response);
    }
}
