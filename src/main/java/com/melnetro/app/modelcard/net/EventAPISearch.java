/*
 * Searches events at "/event/search" by province, city, sex, user type, keywords, payment and
 * order, one page at a time via lastindex and pagesize. The reply is parsed like the plain event
 * list: a "createEnable" object fills mMes and mStatus, and each "data" element becomes an Event
 * through ParseEvent.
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
 * 搜索活动<br> 
 */
public class EventAPISearch extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/search";

	private final String mProvince;
	private final String mCity;
	private final String lastindex;
	private final String mPagesize;
	private final String mSex;
	private final String mUserType;
	private final String mKeywords;
	private final String mPayment;
	private final String mOrder;

	public EventAPISearch(String mProvince, String mCity, String lastindex,
						  String mPagesize, String mSex, String mUserType, String mKeywords,
						  String mPayment,String mOrder) {
		super(RELATIVE_URL);
		this.mProvince = mProvince;
		this.mCity = mCity;
		this.lastindex = lastindex;
		this.mPagesize = mPagesize;
		this.mSex = mSex;
		this.mUserType = mUserType;
		this.mKeywords = mKeywords;
		this.mPayment = mPayment;
		this.mOrder=mOrder;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("province", mProvince);
		ret.put("city", mCity);
		ret.put("lastindex", lastindex);
		ret.put("pagesize", mPagesize);
		ret.put("sex", mSex);
		ret.put("user_type", mUserType);
		ret.put("keywords", mKeywords);
		ret.put("payment",mPayment);
		ret.put("order",mOrder);
		return ret;
	}



	@Override
	public EventAPISerarchListResponse parseResponse(JSONObject json) {
        EventAPISerarchListResponse response = null;
		try {
			response = new EventAPISerarchListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
	public class EventAPISerarchListResponse extends BasicResponse {
		public final List<Event> mList = new ArrayList<Event>();
		public final String mMes;
		public final String mStatus;
		public EventAPISerarchListResponse(JSONObject json) throws JSONException {
			super(json);
			// An absent or non-object "createEnable" is replaced by an empty JSONObject, so mMes
			// and mStatus become empty strings rather than null.
			JSONObject cetJson = json.optJSONObject("createEnable");
			if (cetJson == null) {
				cetJson = new JSONObject();
			}
			mMes = cetJson.optString("msg");
			mStatus = cetJson.optString("status");
			// Both final String fields are set before this return, as the compiler requires. mList
			// is initialized where it is declared, so it is empty at this point.
			if(json.isNull("data")){
				return;
			}
			JSONArray array = json.optJSONArray("data");
			// The null check in the loop condition makes a non-array "data" end parsing with an
			// empty mList, whereas EventAPIGetList would throw and produce a null response.
			for (int i = 0; array != null && i < array.length(); i++) {
				Event entity = ParseEvent.parse(array.optJSONObject(i));
				mList.add(entity);
			}
		}
	}
}
