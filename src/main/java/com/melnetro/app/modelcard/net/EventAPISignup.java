/*
 * POST request to "/event/signup" that sends the given id on top of the base parameters; its reply
 * is not parsed by this class.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 报名活动<br> 
 */
public class EventAPISignup extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/signup";

	private final String mId;

	public EventAPISignup(String id) {
		super(RELATIVE_URL);
		mId = id;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("id", mId);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}
}
