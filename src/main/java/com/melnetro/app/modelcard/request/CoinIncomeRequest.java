/*
 * Sends an amount and a type to /wallet/coinIncome by GET. The reply type reads nothing beyond
 * what BasicResponse itself handles.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinIncomeRequest extends MokaBaseApi {
	
	private final String amount;
	private final String type;

	public CoinIncomeRequest(String amount, String type) {
		super("/wallet/coinIncome");
		this.amount = amount;
		this.type = type;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("amount", amount);
		params.put("type", type);
        return params;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_GET;
	}

	@Override
	public BasicResponse parseResponse(JSONObject response) throws JSONException {
		return parseCoinIncome(response);
	}
	
	/**
	 * Returns null when JSONException is thrown. CoinIncomeResponse only calls its base
	 * constructor, so only BasicResponse can raise it here.
	 */
	public CoinIncomeResponse parseCoinIncome(JSONObject response) {
		CoinIncomeResponse resp = null;
		try {
			resp = new CoinIncomeResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	/**
	 * Adds no fields, so callers get only what BasicResponse exposes.
	 */
	public class CoinIncomeResponse extends BasicResponse {
			
		public CoinIncomeResponse(JSONObject response) throws JSONException {
			super(response);
		}
			
	}

}
