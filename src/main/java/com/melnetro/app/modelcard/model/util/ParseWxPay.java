/*
 * Copies a payment-request JSON object field by field into a WxPay. Missing keys become empty
 * strings, and a null argument returns an empty WxPay, never null.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.WxPay;

import org.json.JSONObject;

public class ParseWxPay extends ParseBase {

	public static WxPay parse(JSONObject json){
		WxPay wxPay = new WxPay();
		if(json !=null){
			wxPay.setAppid(json.optString("appid"));
			wxPay.setMch_id(json.optString("mch_id"));
			wxPay.setNonce_str(json.optString("nonce_str"));
			wxPay.setPrepay_id(json.optString("prepay_id"));
			wxPay.setResult_code(json.optString("result_code"));
			wxPay.setReturn_code(json.optString("return_code"));
			wxPay.setReturn_msg(json.optString("return_msg"));
			// The JSON key "package" is stored through setPackageSin.
			wxPay.setPackageSin(json.optString("package"));
			wxPay.setTimestamp(json.optString("timestamp"));
			wxPay.setTrade_type(json.optString("trade_type"));
		}

		return wxPay;
	}
}
