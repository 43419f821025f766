/*
 * Posts a user id, album id and photo id to make that photo the album's cover. The base class
 * handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class SetCoverRequest extends MokaBaseApi {
    private final String userId;
    private final String albumId;
    private final String photoId;

    public SetCoverRequest(String userId, String albumId, String photoId) {
        super("/album/setCover");
        this.userId = userId;
        this.albumId = albumId;
        this.photoId = photoId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("uid", userId);
        // The album id goes out under the plain key id, while the photo id uses photoid.
        params.put("id", albumId);
        params.put("photoid", photoId);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
