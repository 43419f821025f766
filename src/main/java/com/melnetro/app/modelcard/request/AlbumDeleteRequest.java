/*
 * Builds a POST request to /album/delete that carries the two identifiers given at construction.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class AlbumDeleteRequest extends MokaBaseApi {

    private final String uid;
    private final String id;

    public AlbumDeleteRequest(String uid, String id) {
        super("/album/delete");
        this.uid = uid;
        this.id = id;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Starts from the base class's parameters and adds uid and id to them, so both sets are
        // sent together.
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("id", id);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

}
