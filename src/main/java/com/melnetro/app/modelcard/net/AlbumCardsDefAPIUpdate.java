/*
 * Posts the user id and an album id to /album/setDefault to mark that album as the user's default;
 * no response parsing is defined here.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class AlbumCardsDefAPIUpdate extends ModelServerAPI {
	private final static String RELATIVE_URL = "/album/setDefault";

	private final String mUid;
	private final String mAlbumId;

	public AlbumCardsDefAPIUpdate(String uid, String albumId) {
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
