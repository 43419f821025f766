/*
 * Loads one album's detail by POST on /album/detail and parses the data field with
 * ParseAlbumDetailList into a single AlbumDetail; parseResponse returns null if data is missing.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.util.ParseAlbumDetailList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailAPIGetList extends ModelServerAPI {
	private final static String RELATIVE_URL = "/album/detail";

	private final String mUid;

	public AlbumDetailAPIGetList(String uid) {
		super(RELATIVE_URL);
		mUid = uid;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		// The constructor's only argument is sent under the key id, the sole request parameter
		// this class adds.
		ret.put("id", mUid);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}

	@Override
	public AlbumDetailAPIGetListResponse parseResponse(JSONObject json) {
		AlbumDetailAPIGetListResponse response;
		try {
			response = new AlbumDetailAPIGetListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();

			response = null;
		}
		return response;
	}

	public class AlbumDetailAPIGetListResponse extends BasicResponse {
		public final AlbumDetail mAlbumDetail;

		public AlbumDetailAPIGetListResponse(JSONObject json)
				throws JSONException {
			super(json);
			// getString throws when data is absent, unlike the optString used by AlbumAPIGetList,
			// so such a response becomes null in parseResponse.
			mAlbumDetail = ParseAlbumDetailList.parse(json.getString("data"));
		}
	}
}
