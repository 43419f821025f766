/*
 * Fetches a user's albums by POST on /album/lists and exposes the createEnable value and the
 * parsed album list; parseResponse returns null when the response cannot be built.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.util.ParseAlbumList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumAPIGetList extends ModelServerAPI {
	private final static String RELATIVE_URL = "/album/lists";

	private final String mUid;

	public AlbumAPIGetList(String uid) {
		super(RELATIVE_URL);
		mUid = uid;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}

	@Override
	public AlbumAPIGetListResponse parseResponse(JSONObject json) {
		AlbumAPIGetListResponse response;
		try {
			response = new AlbumAPIGetListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();

			response = null;
		}
		return response;
	}

	public class AlbumAPIGetListResponse extends BasicResponse {

		public final String mCreateEnable;

		public final List<Album> mList;

		public AlbumAPIGetListResponse(JSONObject json) throws JSONException {
			super(json);

			// Read with optString, so an absent createEnable key gives an empty string instead of
			// an exception.
			mCreateEnable = json.optString("createEnable");

			// The data value is handed over as text rather than as a parsed array; a missing data
			// key reaches ParseAlbumList as an empty string instead of throwing.
			mList = ParseAlbumList.parse(json.optString("data"));
		}
	}
}
