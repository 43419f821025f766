/*
 * Describes a GET to /covenant/join that adds covenant_id, action and object_type to the base
 * parameters; the base class's parseResponse reads the reply, and no typed response class is
 * defined here.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class CovenantJoinRequest extends MokaBaseApi {
    private final String covenantId;
    private final String action;
    private final String objectType;

    public CovenantJoinRequest(String covenantId, String action, String objectType) {
        super("/covenant/join");
        this.covenantId = covenantId;
        this.action = action;
        this.objectType = objectType;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("covenant_id", covenantId);
        params.put("action", action);
        params.put("object_type", objectType);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }
}
