/*
 * Fetches a sign value from /video/sign by GET, sending only the base parameters, and exposes it
 * as VideoSignResponse.sign.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSignRequest extends MokaBaseApi {

    public VideoSignRequest() {
        super("/video/sign");
    }

    @Override
    protected RequestParams getRequestParams() {
        // Adds no keys; the override returns the base parameters unchanged.
        RequestParams params = super.getRequestParams();
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseVideoSign(response);
    }

    /**
     * Returns null after printing any JSONException. Only BasicResponse's constructor can throw
     * here, since sign is read with optString.
     */
    public VideoSignResponse parseVideoSign(JSONObject response) {
        VideoSignResponse resp = null;
        try {
            resp = new VideoSignResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }

    public class VideoSignResponse extends BasicResponse {

        public final String sign;

        public VideoSignResponse(JSONObject response) throws JSONException {
            super(response);
            // sign is read from the top level of the response, not from inside data. optString
            // leaves it as an empty string when the key is missing.
            sign = response.optString("sign");
        }
    }

}
