/*
 * Pages through a user's blacklist on /black_lists/getlist: the uid, lastindex and pagesize values
 * go out as request parameters, and each element of the returned data array is turned into a User
 * by ParseUser. parseResponse returns null when data is missing or not an array.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @{# BlackListsAPIGetList 黑名单,获取指定用户黑名单列表
 */
public class BlackListsAPIGetList extends ModelServerAPI {
	private final static String RELATIVE_URL = "/black_lists/getlist";

	private final String mUid;
	private final String mLastIndex;
	private final String mPageSize;

	public BlackListsAPIGetList(String uid, String backUid, String lastIndex,
			String pageSize) {
		super(RELATIVE_URL);
		mUid = uid;
		mLastIndex = lastIndex;
		mPageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		ret.put("lastindex", mLastIndex);
		ret.put("pagesize", mPageSize);
		return ret;
	}

	@Override
	public BlackListsAPIGetListResponse parseResponse(JSONObject json) {
		BlackListsAPIGetListResponse response;
		try {
			response = new BlackListsAPIGetListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	public class BlackListsAPIGetListResponse extends BasicResponse {
		public final List<User> mList = new ArrayList<>();

		public BlackListsAPIGetListResponse(JSONObject json)
				throws JSONException {
			super(json);
			final JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				// optJSONObject yields null for an element that is not an object, and that null is
				// passed on to ParseUser.parse; one User is added per array element, keeping
				// server order.
				mList.add(ParseUser.parse(data.optJSONObject(i)));
			}
		}
	}
}
