/*
 * Sends openid, money and type to /wallet/rebate with the base class's default HTTP method, since
 * getHttpRequestType is not overridden. The response keeps status, msg and the whole JSON as text
 * so callers can read them directly.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateRequest extends MokaBaseApi {
	
	private final String openid;
	private final String money;
	private final String type;

	public RebateRequest(String openid, String money, String type) {
		super("/wallet/rebate");
		this.openid = openid;
		this.money = money;
		this.type = type;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("openid", openid);
		params.put("money", money);
		params.put("type", type);
        return params;
	}

	@Override
	public BasicResponse parseResponse(JSONObject response) throws JSONException {
		return parseRebate(response);
	}
	
	/**
	 * Returns null on JSONException. Only BasicResponse's constructor can throw here, because the
	 * fields below use optString and toString.
	 */
	public RebateResponse parseRebate(JSONObject response) {
		RebateResponse resp = null;
		try {
			resp = new RebateResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public class RebateResponse extends BasicResponse {
		
		public String rawBody = null;
		/**
		 * status and message come from optString, so they are empty strings, not null, when the
		 * keys are missing. The null initial values are always overwritten in the constructor.
		 */
		public String status = null;
		public String message = null;
		public RebateResponse(JSONObject response) throws JSONException {
			super(response);
			this.status = response.optString("status");
			this.message = response.optString("msg");
			this.rawBody = response.toString();
		}
		
	}

}
