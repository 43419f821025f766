/*
 * Posts a mobile number and a type to the mobile-code path; the base class handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class MobileCodeRequest extends MokaBaseApi {
    private final String mobile;
    private final String type;

    public MobileCodeRequest(String mobile, String type) {
        super("/tools/mobilecode");
        this.mobile = mobile;
        this.type = type;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // No format check is made on the number before it is sent.
        params.put("mobile", mobile);
        params.put("type", type);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
