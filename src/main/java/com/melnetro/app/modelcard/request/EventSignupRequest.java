/*
 * Sends a sign-up for an event by POSTing its id to /event/signup, optionally with payment data,
 * and reads a WxPay object from the data field of the reply. parseResponse passes through
 * parseBody, which yields null when construction throws a JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.model.util.ParseWxPay;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSignupRequest extends MokaBaseApi {

    private final String eventId;
    private final String payInfo;

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseBody(response);
    }

    public EventSignupRequest(String eventId, String payInfo) {
        super("/event/signup");
        this.eventId = eventId;
        this.payInfo = payInfo;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", eventId);
        // pay_info and optionCode are sent only when payInfo is non-null. With a null payInfo, the
        // request carries only the event id beyond the base parameters.
        if (payInfo != null) {
            params.put("pay_info", payInfo);
            params.put("optionCode", "3");
        }
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    public EventSignupResponse parseBody(JSONObject response) {
        EventSignupResponse eventSignup = null;
        try {
            eventSignup = new EventSignupResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventSignup;
    }

    public class EventSignupResponse extends BasicResponse {
        public final WxPay wxPay;

        public EventSignupResponse(JSONObject response) throws JSONException {
            super(response);
            // optJSONObject hands ParseWxPay a null when data is absent or is not an object, so
            // what wxPay holds in that case is decided by ParseWxPay.
            wxPay = ParseWxPay.parse(response.optJSONObject("data"));
        }
    }
}
