/*
 * Sends object_type and object_id, as given, to /likes/add. The HTTP method and the response
 * handling are inherited from MokaBaseApi, because neither is overridden here.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class LikeAddRequest extends MokaBaseApi {

    private final String objectType;
    private final String objectId;

    public LikeAddRequest(String objectType, String objectId) {
        super("/likes/add");
        this.objectType = objectType;
        this.objectId = objectId;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("object_type", objectType);
        requestParams.put("object_id", objectId);
        return requestParams;
    }
}
