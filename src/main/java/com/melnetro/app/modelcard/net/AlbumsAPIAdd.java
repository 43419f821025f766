/*
 * Creates an album by POST on /album/create with the user id, title, album type, style and
 * description, and reads the created album back as an AlbumDetail from the data field. The request
 * side only copies constructor arguments into parameters of matching names; parseResponse wraps
 * parsing and returns null on JSONException.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.util.ParseAlbumDetailList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsAPIAdd extends ModelServerAPI {
	private final static String RELATIVE_URL = "/album/create";

	private final String mUid;
	private final String mTitle;
	private final String mAlbum_type;
	private final String mStyle;
	private final String mDescription;

	public AlbumsAPIAdd(String uid, String title, String album_type,
			String style, String description) {
		super(RELATIVE_URL);
		mUid = uid;
		mTitle = title;
		mAlbum_type = album_type;
		mStyle = style;
		mDescription = description;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();

		ret.put("uid", mUid);
		ret.put("title", mTitle);
		ret.put("album_type", mAlbum_type);
		ret.put("style", mStyle);
		ret.put("description", mDescription);
		return ret;
	}

	@Override
	public AlbumsAPIAddResponse parseResponse(JSONObject json) {
		AlbumsAPIAddResponse response;
		try {
			response = new AlbumsAPIAddResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			// Null means the body lacked a data key or failed to parse; callers must test for it
			// before reading mAlbumDetail.
			response = null;
		}
		return response;
	}

	public class AlbumsAPIAddResponse extends BasicResponse {
		public final AlbumDetail mAlbumDetail;

		public AlbumsAPIAddResponse(JSONObject json) throws JSONException {
			super(json);
			// The same parser as AlbumDetailAPIGetList is used, so both calls yield the same
			// AlbumDetail type.
			mAlbumDetail = ParseAlbumDetailList.parse(json.getString("data"));
		}
	}
}
