/*
 * Sends an approval decision to "/event/approval" with HTTP_POST. It carries the event id, a uid
 * and a status value, each passed through unchanged from the constructor.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 活动审核接口<br>
 */
public class EventAPISignupPass extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/approval";

	private final String mId;
	private final String mUid;
	private final String mStatus;

	public EventAPISignupPass(String id, String uid,String status) {
		super(RELATIVE_URL);
		mId = id;
		mUid = uid;
		mStatus = status;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("id", mId);
		ret.put("uid", mUid);
		ret.put("status", mStatus);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}
}
