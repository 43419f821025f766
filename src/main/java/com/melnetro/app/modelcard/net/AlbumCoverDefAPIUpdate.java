/*
 * Posts to /album/setCover the user id, the album id under id and the photo id under photoid,
 * asking the server to make that photo the album's cover; no response parsing is defined here.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class AlbumCoverDefAPIUpdate extends ModelServerAPI {
	private final static String RELATIVE_URL = "/album/setCover";

	private final String mUid;
	private final String mAlbumId;
	private final String mPhotoId;

	public AlbumCoverDefAPIUpdate(String uid, String albumId, String photoId) {
		super(RELATIVE_URL);
		mUid = uid;
		mAlbumId = albumId;
		mPhotoId = photoId;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		ret.put("id", mAlbumId);
		ret.put("photoid", mPhotoId);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}
}
