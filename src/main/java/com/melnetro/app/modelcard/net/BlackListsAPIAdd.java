/*
 * Sends by POST on /black_lists/add the acting user as uid and the user to block as to_uid; the
 * constructor's second argument becomes to_uid.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * @{# BlackListsAPIAdd 黑名单,添加一个新的黑名单
 */
public class BlackListsAPIAdd extends ModelServerAPI {
	private final static String RELATIVE_URL = "/black_lists/add";

	private final String mUid;
	private final String mBlackUid;

	public BlackListsAPIAdd(String uid, String backUid) {
		super(RELATIVE_URL);
		mUid = uid;
		mBlackUid = backUid;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		ret.put("to_uid", mBlackUid);
		return ret;
	}
}
