/*
 * Asks /wallet/recharge by GET for a recharge of the given money and turns the data object into a
 * WxPay through ParseWxPay. parseRecharge returns null if building the response throws
 * JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.model.util.ParseWxPay;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRequest extends MokaBaseApi {
	
	private final String money;

	public RechargeRequest(String money) {
		super("/wallet/recharge");
		this.money = money;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("money", money);
        return params;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_GET;
	}

	@Override
	public BasicResponse parseResponse(JSONObject response) throws JSONException {
		return parseRecharge(response);
	}
	
	public RechargeResponse parseRecharge(JSONObject response) {
		RechargeResponse resp = null;
		try {
			resp = new RechargeResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public class RechargeResponse extends BasicResponse {
		
		public final WxPay wxPay;
		
		public RechargeResponse(JSONObject response) throws JSONException {
			super(response);
			// optJSONObject gives null when data is absent or not an object, and that null goes
			// straight to ParseWxPay. This constructor therefore does not throw for a missing data
			// key.
			wxPay = ParseWxPay.parse(response.optJSONObject("data"));
		}
		
	}

}
