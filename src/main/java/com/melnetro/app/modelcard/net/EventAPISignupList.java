/*
 * Fetches one page of users who signed up for an event from "/event/signuplist", filtered by the
 * given status. Unlike the other lists here, this class maps each "data" element to a SignupUser
 * itself rather than through a parser class.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.SignupUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名列表<br>
 */
public class EventAPISignupList extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/signuplist";

	private final String mId;
	private final String mLastIndex;
	private final String mPageSize;
	private final String mEventStatus;

	public EventAPISignupList(String id, String lastIndex, String pageSize,String status) {
		super(RELATIVE_URL);
		mId = id;
		mLastIndex = lastIndex;
		mPageSize = pageSize;
		mEventStatus = status;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("id", mId);
		ret.put("status",mEventStatus);
		ret.put("lastindex", mLastIndex);
		ret.put("pagesize", mPageSize);
		return ret;
	}

	@Override
	public EventAPISignupListResponse parseResponse(JSONObject json) {
		EventAPISignupListResponse response = null;
		try {
			response = new EventAPISignupListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	public class EventAPISignupListResponse extends BasicResponse {
		public final List<SignupUser> mList = new ArrayList<SignupUser>();

		public EventAPISignupListResponse(JSONObject json) throws JSONException {
			super(json);
			if(json.isNull("data")){
				return;
			}
			// A non-array or empty "data" returns early with an empty mList. The isNull check
			// above has already handled the absent and JSON-null cases.
			JSONArray data =json.optJSONArray("data");
			if (data == null || data.length() <= 0) {
				return;
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj=data.optJSONObject(i);
				SignupUser user=new SignupUser();
				// optString yields an empty string for a missing key, so absent fields become
				// empty strings. The signup time comes from "createline", the photo from
				// "head_pic" and the name from "nickname".
				user.setId(obj.optString("id"));
				user.setStatus(obj.optString("status"));
				user.setSignuptime(obj.optString("createline"));
				user.setUserPhoto(obj.optString("head_pic"));
				user.setUid(obj.optString("uid"));
				user.setType(obj.optString("type"));
				user.setName(obj.optString("nickname"));
				user.setStatusName(obj.optString("statusName"));
				mList.add(user);
			}
		}
	}
}
