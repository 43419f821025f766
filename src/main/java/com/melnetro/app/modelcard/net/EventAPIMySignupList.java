/*
 * Fetches one page of the events the caller signed up for, from "/event/mysignup". It sends only
 * lastindex and pagesize beyond the base parameters and parses each "data" element with
 * ParseEvent.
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
 * 我报名的活动<br>
 */
public class EventAPIMySignupList extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/mysignup";

	private final String mLastIndex;
	private final String mPageSize;

	public EventAPIMySignupList(String lastIndex, String pageSize) {
		super(RELATIVE_URL);
		mLastIndex = lastIndex;
		mPageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("lastindex", mLastIndex);
		ret.put("pagesize", mPageSize);
		return ret;
	}

	/**
	 * A null return means parsing failed, while an empty mList means the server sent an empty
	 * array.
	 */
	@Override
	public EventAPIMySignupListResponse parseResponse(JSONObject json) {
		EventAPIMySignupListResponse response = null;
		try {
			response = new EventAPIMySignupListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	public class EventAPIMySignupListResponse extends BasicResponse {
		public final List<Event> mList = new ArrayList<Event>();

		public EventAPIMySignupListResponse(JSONObject json)
				throws JSONException {
			super(json);
			// getJSONArray throws when "data" is absent, JSON null or not an array, so such a
			// reply makes parseResponse return null rather than a response with an empty mList.
			JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				Event entity = ParseEvent.parse(array.optJSONObject(i));
				mList.add(entity);
			}
		}
	}
}
