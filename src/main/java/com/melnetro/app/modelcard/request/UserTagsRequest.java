/*
 * Fetches the tag list from /user/getTags by GET, sending only the base parameters, and maps each
 * data element to UserAttribute with Gson. parseUserTags returns null on JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.UserAttribute;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTagsRequest extends MokaBaseApi {

	public UserTagsRequest() {
		super("/user/getTags");
	}

	@Override
	protected RequestParams getRequestParams() {
		// Adds no keys of its own; the request carries exactly what the base class supplies.
		RequestParams params = super.getRequestParams();
		return params;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_GET;
	}

	@Override
	public BasicResponse parseResponse(JSONObject response) throws JSONException {
		return parseUserTags(response);
	}

	public UserTagsResponse parseUserTags(JSONObject response) {
		UserTagsResponse resp = null;
		try {
			resp = new UserTagsResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}

	public class UserTagsResponse extends BasicResponse {
		
		public final List<UserAttribute> tags = new ArrayList<UserAttribute>();

		public UserTagsResponse(JSONObject response) throws JSONException {
			super(response);
			// optJSONArray returns null when data is missing or not an array. The null check below
			// then leaves tags empty instead of throwing.
			JSONArray listData = response.optJSONArray("data");
			Gson gson = new Gson();
			int size = 0;
			if(listData != null){
				size =listData.length();
				for(int i = 0;i <size;i++){
					// One Gson instance serves the whole loop, mapping each element's JSON text
					// onto UserAttribute by field name.
					UserAttribute mData = gson.fromJson(listData.optJSONObject(i).toString(),UserAttribute.class);
					tags.add(mData);
				}
			}
		}
	}
}
