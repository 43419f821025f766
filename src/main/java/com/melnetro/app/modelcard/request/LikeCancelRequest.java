/*
 * Sends object_type and object_id, as given, to /likes/cancel, the same two parameters
 * LikeAddRequest uses. The HTTP method and the response handling are inherited from MokaBaseApi.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class LikeCancelRequest extends MokaBaseApi {

    private final String objectType;
    private final String objectId;

    public LikeCancelRequest(String objectType, String objectId) {
        super("/likes/cancel");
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
