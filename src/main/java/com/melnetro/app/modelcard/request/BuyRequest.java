/*
 * Sends a purchase request with a deadline and payment info, and reads the payment data in the
 * reply into a WxPay. Parsing runs parseResponse, then toResponse, then BuyResponse. A
 * JSONException there is printed and gives null.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.model.util.ParseWxPay;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyRequest extends MokaBaseApi {
    private final String deadline;
    private final String payInfo;

    public BuyRequest(String deadline, String payInfo) {
        super("/ucenter/buy");
        this.deadline = deadline;
        this.payInfo = payInfo;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("pay_info", payInfo);
        params.put("deadline", deadline);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    /**
     * Returns null instead of throwing when BuyResponse's construction fails with JSONException.
     */
    public BuyResponse toResponse(JSONObject json) {
        BuyResponse response = null;
        try {
            response = new BuyResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public BasicResponse parseResponse(JSONObject json) throws JSONException {
        return toResponse(json);
    }

    /**
     * =============================================================================================
     * Inner Class
     * =============================================================================================
     */
    public class BuyResponse extends BasicResponse {
        public final WxPay wxPay;

        public BuyResponse(JSONObject json) throws JSONException {
            super(json);
            // optJSONObject returns null when data is absent or is not an object. In that case
            // ParseWxPay.parse receives null rather than the call failing here.
            wxPay = ParseWxPay.parse(json.optJSONObject("data"));
        }


    }
}
