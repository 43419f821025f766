/*
 * Sends to /comments/delete the constructor's photo id under the key pid and the user id under
 * uid, using the inherited HTTP method.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * @{# CommentsAPIDelete 删除评论
 */
public class CommentsAPIDelete extends ModelServerAPI {
	private final static String RELATIVE_URL = "/comments/delete";

	private final String mPhotoId;
	private final String mUid;

	public CommentsAPIDelete(String photoid, String uid) {
		super(RELATIVE_URL);
		mPhotoId = photoid;
		mUid = uid;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		ret.put("pid", mPhotoId);
		ret.put("uid", mUid);
		return ret;
	}
}
