/*
 * Pages through a user's reward records at "/wallet/rewards", sending the uid, the last index
 * already seen and a page size. Each element of the reply's "data" array is parsed by ParseRewards
 * into mList. Because "data" is read with optJSONArray, an absent or non-array value gives an
 * empty list instead of a failure. Only an element that is not an object throws, which makes
 * parseResponse return null.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Rewards;
import com.melnetro.app.modelcard.model.util.ParseRewards;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardsAPIMyList extends ModelServerAPI {
	private static final String RELATIVE_URL = "/wallet/rewards";

	private final String mUid;
	private final String mLastIndex;
	private final String mPageSize;

	public RewardsAPIMyList(String uid, String lastIndex, String pageSize) {
		super(RELATIVE_URL);
		mUid = uid;
		mLastIndex = lastIndex;
		mPageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		ret.put("lastindex", mLastIndex);
		ret.put("pagesize", mPageSize);
		return ret;
	}

	@Override
	public RewardsAPIMyListResponse parseResponse(JSONObject json) {
		RewardsAPIMyListResponse ret;
		try {
			ret = new RewardsAPIMyListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	public class RewardsAPIMyListResponse extends BasicResponse {

		/**
		 * Set when declared, so the list is never null, even when the reply has no entries.
		 */
		public final List<Rewards> mList = new ArrayList<Rewards>();

		public RewardsAPIMyListResponse(JSONObject json) throws JSONException {
			super(json);
			JSONArray data = json.optJSONArray("data");
			if (data != null && data.length() > 0) {
				for (int i = 0; i < data.length(); i++) {
					mList.add(ParseRewards.parse(data.getJSONObject(i)));
				}
			}
		}
	}
}
