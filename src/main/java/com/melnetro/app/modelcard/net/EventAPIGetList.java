/*
 * Fetches one page of events filtered by province and city from "/event/getlist". Besides the
 * event list, the reply's "createEnable" object supplies a msg and a status, which are copied into
 * mMes and mStatus.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.util.ParseEvent;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表获取接口<br>
 */
public class EventAPIGetList extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/getlist";

	private final String mProvince;
	private final String mCity;
	private final String mlastindex;
	private final String mPageSize;

	public EventAPIGetList(String province, String city, String lastindex,
			String pageSize) {
		super(RELATIVE_URL);
		mProvince = province;
		mCity = city;
		mlastindex = lastindex;
		mPageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("province", mProvince);
		ret.put("city", mCity);
		ret.put("lastindex", mlastindex);
		ret.put("pagesize", mPageSize);
		return ret;
	}

	@Override
	public EventAPIGetListResponse parseResponse(JSONObject json) {
		EventAPIGetListResponse response = null;
		try {
			response = new EventAPIGetListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	public class EventAPIGetListResponse extends BasicResponse {
		public final String mMes;
		public final String mStatus;

		public final List<Event> mList;

		public EventAPIGetListResponse(JSONObject json) throws JSONException {
			super(json);
			// When "createEnable" is absent or not an object, an empty JSONObject takes its place,
			// so optString yields empty strings for mMes and mStatus instead of causing a null
			// dereference.
			JSONObject cetJson = json.optJSONObject("createEnable");
			if (cetJson == null) {
				cetJson = new JSONObject();
			}
			mMes = cetJson.optString("msg");
			mStatus = cetJson.optString("status");

			// Assigned before the early return below, so mList is empty rather than unset when
			// "data" is absent.
			mList = new ArrayList<Event>();
			// A present but non-array "data" makes getJSONArray throw, so parseResponse returns
			// null. An absent or null "data" only leaves mList empty.
			if (json.isNull("data")) {
				return;
			}
			JSONArray re = json.getJSONArray("data");
			for (int i = 0; i < re.length(); i++) {
				Event entity = ParseEvent.parse(re.optJSONObject(i));
				mList.add(entity);
			}
		}
	}
}
