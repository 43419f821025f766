/*
 * Binds a mobile number with a POST to the user bindmobile path, sending mobile, password and code
 * on top of the base parameters. No response parsing of its own is declared.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class BindMobileRequest extends MokaBaseApi{

    private final String mobile;
    private final String password;
    private final String code;
    public BindMobileRequest(String mobile,String password,String code)
    {
        super("/user/bindmobile");
        this.mobile = mobile;
        this.password = password;
        this.code = code;
    }



    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams params = super.getRequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code",code);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

}
