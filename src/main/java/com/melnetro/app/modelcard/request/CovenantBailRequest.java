/*
 * Sends a GET to /covenant/bail with a covenant id, pay info and object type, and parses the reply
 * into a WxPay object plus optional EaseData. parseResponse hands the JSON to buildResponse, which
 * builds a CovenantBailResponse and returns null when its constructor throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.EaseData;
import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.model.util.ParseWxPay;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CovenantBailRequest extends MokaBaseApi {
    private final String covenantId;
    private final String payInfo;
    private final String objectType;

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return buildResponse(jsonObject);
    }

    /**
     * The two-argument form sends object_type as the fixed string "4"; use the three-argument form
     * for any other value.
     */
    public CovenantBailRequest(String covenantId, String payInfo) {
        super("/covenant/bail");
        this.covenantId = covenantId;
        this.payInfo = payInfo;
        this.objectType = "4";
    }

    public CovenantBailRequest(String covenantId, String payInfo, String objectType) {
        super("/covenant/bail");
        this.covenantId = covenantId;
        this.payInfo = payInfo;
        this.objectType = objectType;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("covenant_id", covenantId);
        params.put("pay_info", payInfo);
        params.put("object_type", objectType);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    public CovenantBailResponse buildResponse(JSONObject jsonObject) {
        CovenantBailResponse response = null;
        try {
            response = new CovenantBailResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class CovenantBailResponse extends BasicResponse {
        public final WxPay wxPay;
        public EaseData easeData;

        public CovenantBailResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // optJSONObject gives null when data is absent or not an object, and that null is
            // passed straight to ParseWxPay.parse.
            wxPay = ParseWxPay.parse(jsonObject.optJSONObject("data"));

            // isNull is true both for a missing key and for JSON null, so easeData stays null in
            // either case; a non-object value passes this check, but optJSONObject then yields
            // null.
            if (!jsonObject.isNull("easeData")) {
                easeData = JsonUtils.fromJson(jsonObject.optJSONObject("easeData"), EaseData.class);
            }
        }
    }
}
