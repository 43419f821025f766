/*
 * Describes a GET to /covenant/over carrying covenant_id and object_type on top of the base
 * parameters; there is no parseResponse override, so the base class decides how the reply is read.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class CovenantOverRequest extends MokaBaseApi {
    private final String covenantId;
    private final String objectType;

    public CovenantOverRequest(String covenantId, String objectType) {
        super("/covenant/over");
        this.covenantId = covenantId;
        this.objectType = objectType;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("covenant_id", covenantId);
        params.put("object_type", objectType);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }
}
