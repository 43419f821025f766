/*
 * POSTs to "/reward/create" with a photo id and the pay_info string, then parses the reply's
 * "data" through ParseWxPay into a WxPay. Unlike most requests here, "data" is read with
 * optJSONObject, so a missing key does not throw.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.model.util.ParseWxPay;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoRewardAPI extends ModelServerAPI {

	private static final String RELATIVE_URL = "/reward/create";

	private final String mPhotoid;
	private final String mPayInfo;

	public PhotoRewardAPI(String photoid, String payInfo) {
		super(RELATIVE_URL);
		mPhotoid = photoid;
		mPayInfo = payInfo;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("photoid", mPhotoid);
		ret.put("pay_info", mPayInfo);
		return ret;
	}

	@Override
	public WxPayAPIResponse parseResponse(JSONObject json) {
		WxPayAPIResponse ret;
		try {
			ret = new WxPayAPIResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	public class WxPayAPIResponse extends BasicResponse {
		public final WxPay wxPay;

		public WxPayAPIResponse(JSONObject json) throws JSONException {
			super(json);
			// optJSONObject returns null when "data" is absent or is not an object. In that case
			// ParseWxPay receives null, and its handling decides whether wxPay ends up null.
			wxPay = ParseWxPay.parse(json.optJSONObject("data"));
		}
	}
}
