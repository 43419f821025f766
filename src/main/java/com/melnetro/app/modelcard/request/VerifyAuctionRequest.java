/*
 * Verifies an auction code by adding code to the base parameters of a GET to the auction verify
 * path. No response parsing is declared here.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class VerifyAuctionRequest extends MokaBaseApi {


    public VerifyAuctionRequest(String code) {
        super("/auction/verify");
        this.code = code;
    }

    private final String code;

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("code", code);

        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }
}
