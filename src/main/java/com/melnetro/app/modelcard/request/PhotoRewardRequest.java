/*
 * Posts a photo reward to /reward/create with the photo id and payment info, then turns the
 * reply's data object into a WxPay through ParseWxPay. parseResponse goes through parse, which
 * catches JSONException and returns null, so callers of parseResponse must handle a null result.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.model.util.ParseWxPay;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoRewardRequest extends MokaBaseApi {
    private final String photoId;
    private final String payInfo;

    public PhotoRewardRequest(String photoId, String payInfo) {
        super("/reward/create");
        this.photoId = photoId;
        this.payInfo = payInfo;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("photoid", photoId);
        params.put("pay_info", payInfo);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parse(jsonObject);
    }

    public WxPayResponse parse(JSONObject response) {
        WxPayResponse result = null;
        try {
            result = new WxPayResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This is an inner (non-static) class, so it can only be built through a PhotoRewardRequest
     * instance. wxPay is whatever ParseWxPay returns for the data object, and optJSONObject passes
     * null when that object is absent.
     */
    public class WxPayResponse extends BasicResponse {
        public final WxPay wxPay;
        public WxPayResponse(JSONObject json) throws JSONException {
            super(json);
            wxPay = ParseWxPay.parse(json.optJSONObject("data"));
        }
    }
}
