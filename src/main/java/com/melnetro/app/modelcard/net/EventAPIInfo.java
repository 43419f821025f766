/*
 * Fetches the details of one event from "/event/info" and parses the reply's "data" object into
 * mEvent via ParseEvent.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.util.ParseEvent;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情<br>
 */
public class EventAPIInfo extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/info";

	private final String mEventId;

	/**
	 * The constructor parameter is named uid, but its value is stored in mEventId and sent as the
	 * "id" parameter.
	 */
	public EventAPIInfo(String uid) {
		super(RELATIVE_URL);
		mEventId = uid;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("id", mEventId);
		return ret;
	}

	@Override
	public EventAPIInfoResponse parseResponse(JSONObject json) {
		EventAPIInfoResponse response = null;
		try {
			response = new EventAPIInfoResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	public class EventAPIInfoResponse extends BasicResponse {
		/**
		 * Stays null when "data" is absent or JSON null, so callers must null-check it even when
		 * the response itself is non-null.
		 */
		public Event mEvent = null;

		public EventAPIInfoResponse(JSONObject json) throws JSONException {
			super(json);
			if (json.isNull("data")) {
				return;
			}
			mEvent = ParseEvent.parse(json.optJSONObject("data"));
		}
	}
}
