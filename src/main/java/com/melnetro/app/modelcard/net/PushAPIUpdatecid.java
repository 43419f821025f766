/*
 * Sends the user's uid and the "cid" value to "/push/updatecid" with the inherited request type;
 * no response type is parsed here.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class PushAPIUpdatecid extends ModelServerAPI {
	private static final String RELATIVE_URL = "/push/updatecid";

	private final String mUid;
	private final String mCid;

	public PushAPIUpdatecid(String uid, String cid) {
		super(RELATIVE_URL);
		mUid = uid;
		mCid = cid;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		ret.put("cid", mCid);
		return ret;
	}
}
