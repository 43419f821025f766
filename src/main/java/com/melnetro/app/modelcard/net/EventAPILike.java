/*
 * Request to "/event/like" that adds the stored id to the base parameters and uses the base
 * class's default HTTP method.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 活动点赞接口<br>
 */
public class EventAPILike extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/like";

	private final String mId;

	public EventAPILike(String id) {
		super(RELATIVE_URL);
		mId = id;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("id", mId);
		return ret;
	}
}
