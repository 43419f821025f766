/*
 * Posts a new account's details to the register path: mobile number, verification code, password,
 * type, location, rf_key and invite value. The base class handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class RegisterRequest extends MokaBaseApi {
    private final String mobile;
    private final String code;
    private final String password;
    private final String type;
    private final String longitude;
    private final String latitude;
    private final String rfKey;
    private final String invite;


    /**
     * Takes eight strings by position. Callers must keep this exact order, because mixing two of
     * them compiles without error.
     */
    public RegisterRequest(String mobile, String code, String password, String type, String longitude, String latitude, String rfKey, String invite) {
        super("/account/register");
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        this.type = type;
        this.longitude = longitude;
        this.latitude = latitude;
        this.rfKey = rfKey;
        this.invite = invite;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("type", type);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // rfKey is sent under rf_key; every other key is the field name in lower case.
        params.put("rf_key", rfKey);
        params.put("invite", invite);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
