/*
 * Posts a payment request for one object, named by type and id, with a description and payment
 * info. The reply's data object is read into a WxPay. As in the other parsing requests,
 * parseResponse calls toResponse, which builds H5PayResponse and returns null if a JSONException
 * is thrown.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.model.util.ParseWxPay;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PayRequest extends MokaBaseApi {
    private final String objectType;
    private final String objectId;
    private final String description;
    private final String payInfo;

    public H5PayRequest(String objectType, String objectId, String description, String payInfo) {
        super("/ucenter/h5Pay");
        this.objectType = objectType;
        this.objectId = objectId;
        this.description = description;
        this.payInfo = payInfo;
    }

    @Override
    protected RequestParams getRequestParams() {
        // The four fields are sent under the snake_case keys object_type, object_id, description
        // and pay_info, after the base parameters.
        RequestParams params = super.getRequestParams();
        params.put("object_type", objectType);
        params.put("object_id", objectId);
        params.put("description", description);
        params.put("pay_info", payInfo);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    public H5PayResponse toResponse(JSONObject json) {
        H5PayResponse response = null;
        try {
            response = new H5PayResponse(json);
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
    public class H5PayResponse extends BasicResponse {
        public final WxPay wxPay;

        public H5PayResponse(JSONObject json) throws JSONException {
            super(json);
            // Uses optJSONObject, so a missing or non-object data value reaches ParseWxPay.parse
            // as null instead of throwing here.
            wxPay = ParseWxPay.parse(json.optJSONObject("data"));
        }
    }
}
