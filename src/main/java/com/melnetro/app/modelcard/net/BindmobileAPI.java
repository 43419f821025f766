/*
 * Posts the mobile number, password and code to /user/bindmobile to bind a phone number to the
 * account; it adds these three parameters to the base ones and defines no response parser.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * @{# BindmobileAPI 绑定手机号码
 */
public class BindmobileAPI extends ModelServerAPI {
	private final static String RELATIVE_URL = "/user/bindmobile";

	private final String mMobile;
	private final String mPassword;
	private final String mCode;

	public BindmobileAPI(String mobile, String password, String code) {
		super(RELATIVE_URL);
		mMobile = mobile;
		mPassword = password;
		mCode = code;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		ret.put("mobile", mMobile);
		ret.put("password", mPassword);
		ret.put("code", mCode);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}
}
