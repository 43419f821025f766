/*
 * Describes a GET to /covenant/evaluate that submits a star value, text content and object type
 * for one covenant id; parseResponse is not overridden, so replies go through the base class's
 * parsing.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class CovenantEvaluateRequest extends MokaBaseApi {
    private final String covenantId;
    private final String star;
    private final String content;
    private final String objectType;

    public CovenantEvaluateRequest(String covenantId, String star, String content, String objectType) {
        super("/covenant/evaluate");
        this.covenantId = covenantId;
        this.star = star;
        this.content = content;
        this.objectType = objectType;
    }

    @Override
    protected RequestParams getRequestParams() {
        // All four keys are put unconditionally, so any null constructor argument is passed to
        // RequestParams as is.
        RequestParams params = super.getRequestParams();
        params.put("covenant_id", covenantId);
        params.put("star", star);
        params.put("content", content);
        params.put("object_type", objectType);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }
}
