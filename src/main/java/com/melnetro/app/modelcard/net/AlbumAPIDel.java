/*
 * Asks the server by POST on /album/delete to delete one album, sending the user id as uid and the
 * album id as id; no response parser is defined here.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class AlbumAPIDel extends ModelServerAPI {
	private final static String RELATIVE_URL = "/album/delete";

	private final String mUid;
	private final String mAlbumId;

	public AlbumAPIDel(String uid, String albumId) {
		super(RELATIVE_URL);
		mUid = uid;
		mAlbumId = albumId;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		ret.put("id", mAlbumId);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}
}
