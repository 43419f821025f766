/*
 * Requests the tag list from "/tags/getlist" using only the base parameters. It keeps the reply's
 * "data" as raw text in mJson for the caller to parse. getString turns an array or object into its
 * JSON text, so no structure is checked here, and a missing "data" makes parseResponse return
 * null.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoTagsAPIGetList extends ModelServerAPI {

	private static final String RELATIVE_URL = "/tags/getlist";

	public PhotoTagsAPIGetList() {
		super(RELATIVE_URL);
	}

	@Override
	public TagsAPIGetListResponse parseResponse(JSONObject json) {
		TagsAPIGetListResponse ret;
		try {
			ret = new TagsAPIGetListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	public class TagsAPIGetListResponse extends BasicResponse {
		public final String mJson;

		public TagsAPIGetListResponse(JSONObject json) throws JSONException {
			super(json);
			mJson = json.getString("data");
		}
	}
}
