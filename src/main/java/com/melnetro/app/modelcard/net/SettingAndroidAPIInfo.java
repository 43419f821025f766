/*
 * Fetches app settings from "/setting/android" and reads the "payparamter" array into RewardItem
 * objects, each holding its "v" and "desc" strings. The request adds nothing to the base
 * parameters. "data" must be present or parseResponse returns null. A missing or empty
 * "payparamter" returns early and leaves mList null, so callers must check for null before
 * iterating.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.RewardItem;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingAndroidAPIInfo extends ModelServerAPI {
	private static final String RELATIVE_URL = "/setting/android";

	public SettingAndroidAPIInfo() {
		super(RELATIVE_URL);
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		return ret;
	}

	@Override
	public SettingAndroidAPIInfoResponse parseResponse(JSONObject json) {
		SettingAndroidAPIInfoResponse ret;
		try {
			ret = new SettingAndroidAPIInfoResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}


	public class SettingAndroidAPIInfoResponse extends BasicResponse {

		/**
		 * Null, not empty, when no items come back; unlike the other response fields, it is not
		 * final.
		 */
		public List<RewardItem> mList;

		public SettingAndroidAPIInfoResponse(JSONObject json) throws JSONException {
			super(json);
			JSONObject data = json.getJSONObject("data");
			JSONArray payparamter = data.optJSONArray("payparamter");
			if (payparamter == null || payparamter.length() == 0) {
				return;
			}
			mList = new ArrayList<RewardItem>();
			for (int i = 0; i < payparamter.length(); i++) {
				RewardItem rewardItem = new RewardItem();
				JSONObject obj = payparamter.optJSONObject(i);
				// optString gives an empty string for a missing "v" or "desc", so the item is
				// still added with empty text.
				rewardItem.setV(obj.optString("v"));
				rewardItem.setDesc(obj.optString("desc"));
				mList.add(rewardItem);
			}
		}
	}
}
