/*
 * POST request to "/event/cancel" carrying the given id on top of the base parameters; unlike the
 * like and cancel-like requests, it overrides the method to HTTP_POST.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 取消报名<br> 
 */
public class EventAPICancel extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/cancel";

	private final String mId;

	public EventAPICancel(String id) {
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
