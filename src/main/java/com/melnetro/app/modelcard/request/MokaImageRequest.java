/*
 * Requests an image URL from /album/getMokaImage with a GET, sending id, uid and size, and exposes
 * the url field of the reply's data object. parseResponse goes through buildResponse, which
 * returns null only when the response constructor throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MokaImageRequest extends MokaBaseApi {
    private final String uid;
    private final String id;
    private final String size;

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return buildResponse(jsonObject);
    }

    public MokaImageRequest(String uid, String id, String size) {
        super("/album/getMokaImage");
        this.uid = uid;
        this.id = id;
        this.size = size;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", this.id);
        params.put("uid", this.uid);
        params.put("size", this.size);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    public MokaImageResponse buildResponse(JSONObject jsonObject) {
        MokaImageResponse response = null;
        try {
            response = new MokaImageResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class MokaImageResponse extends BasicResponse {
        public String url;

        public MokaImageResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // url stays null when data is missing or not an object; when data exists but lacks
            // url, optString sets it to an empty string, so both null and an empty string can come
            // back.
            final JSONObject obj = jsonObject.optJSONObject("data");
            if (obj != null) {
                this.url = obj.optString("url");
            }

        }
    }
}
