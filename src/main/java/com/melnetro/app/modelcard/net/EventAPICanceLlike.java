/*
 * Request to "/event/cancellike" that adds the stored id as its only parameter and keeps the base
 * class's HTTP method, since it does not override it.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 活动取消点赞接口<br>
 */
public class EventAPICanceLlike extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/cancellike";

	private final String mId;

	public EventAPICanceLlike(String id) {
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
