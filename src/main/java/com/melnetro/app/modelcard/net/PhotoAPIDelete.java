/*
 * Request to "/photo/delete" that adds the photo id as "id" and the uid as "uid" to the base
 * parameters. The constructor takes (pid, uid), the reverse of PhotoAPIInfo's (uid, photoid), so
 * check the argument order when calling it.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 删除照片
 * 
 */
public class PhotoAPIDelete extends ModelServerAPI {
	private static final String RELATIVE_URL = "/photo/delete";

	private final String mUid;
	private final String mPid;

	public PhotoAPIDelete(String pid, String uid) {
		super(RELATIVE_URL);
		mPid = pid;
		mUid = uid;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("id", mPid);
		ret.put("uid", mUid);
		return ret;
	}
}
