/*
 * Gets one user's wallet summary from /wallet/summary by GET, sending uid, and converts the data
 * object into a Wallet through ParseWallet. parseWalletSummary returns null if building the
 * response throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.util.ParseWallet;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletSummaryRequest extends MokaBaseApi {
	
	private final String uid;

	public WalletSummaryRequest(String uid) {
		super("/wallet/summary");
		this.uid = uid;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("uid", uid);
        return params;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_GET;
	}

	@Override
	public BasicResponse parseResponse(JSONObject response) throws JSONException {
		return parseWalletSummary(response);
	}
	
	public WalletSummaryResponse parseWalletSummary(JSONObject response) {
		WalletSummaryResponse resp = null;
		try {
			resp = new WalletSummaryResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public class WalletSummaryResponse extends BasicResponse {
		
		public final Wallet wallet;
		public WalletSummaryResponse(JSONObject response) throws JSONException {
			super(response);
			// optJSONObject yields null when data is missing or not an object, and that null is
			// passed to ParseWallet rather than rejected here. So the resulting wallet depends on
			// how ParseWallet treats null.
			wallet = ParseWallet.parse(response.optJSONObject("data"));
		}
		
	}

}
