/*
 * Builds the request for the /album/deletePhoto endpoint. It adds uid, albumid and photoids to the
 * base parameters, and keeps the HTTP method and response parsing it inherits.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class AlbumDeletePhotosRequest extends MokaBaseApi {
    private final String photoIds;
    private final String uid;
    private final String albumId;
    
    public AlbumDeletePhotosRequest(String photoIds, String uid, String albumId) {
        super("/album/deletePhoto");
        this.photoIds = photoIds;
        this.uid = uid;
        this.albumId = albumId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("albumid", albumId);
        // photoIds is sent as one string, so the caller decides how several ids are joined.
        params.put("photoids", photoIds);
        return params;
    }
 
}
