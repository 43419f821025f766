/*
 * Posts a new title for the photo with the given id; the base class handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class PhotoUpdateRequest extends MokaBaseApi {
    private final String id;
    private final String title;

    public PhotoUpdateRequest(String id, String title) {
        super("/photo/update");
        this.id = id;
        this.title = title;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The id and title go out under keys with the same names, after the base parameters.
        params.put("id", id);
        params.put("title", title);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
