/*
 * POST request to "/event/del" that sends the given id on top of the base parameters and expects
 * no parsed response body in this class.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 删除活动<br>
 */
public class EventAPIDelete extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/del";

	private final String mId;

	public EventAPIDelete(String id) {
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
