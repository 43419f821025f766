/*
 * POSTs feedback to "/system/feedback" with the uid, the mContract value under the key "contract"
 * and the message text under "content". No parseResponse override is defined here.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class SystemAPIFeedback extends ModelServerAPI {

	private static final String RELATIVE_URL = "/system/feedback";

	private final String mUid;
	private final String mContract;
	private final String mContent;

	public SystemAPIFeedback(String uid, String contract, String content) {
		super(RELATIVE_URL);
		mUid = uid;
		mContract = contract;
		mContent = content;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		ret.put("contract", mContract);
		ret.put("content", mContent);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}
}
