/*
 * Sends a url value in a GET to the geturl path. The reply's data object is re-serialised to a
 * string and returned in GetUrlResponse.data.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求地址信息
 *
 */
public class GetUrlRequest extends MokaBaseApi{

    /** 要请求的地址 */
    private final String url;
    public GetUrlRequest(final String url) {
        super("/geturl");
        this.url = url;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException
    {
        return this.parse(jsonObject);
    }

    @Override
    protected RequestParams getRequestParams()
    {
        final RequestParams params = super.getRequestParams();
        params.put("url", url);

        return params;
    }


    @Override
    public int getHttpRequestType()
    {
        return HTTP_GET;
    }

    /**
     * Returns null instead of throwing when the response constructor fails with a JSONException.
     */
    public GetUrlResponse parse(JSONObject jsonObject)
    {
        GetUrlResponse res = null;
        try
        {
            res = new GetUrlResponse(jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return res;
    }

    public class GetUrlResponse extends BasicResponse
    {
        public final String data;
        public GetUrlResponse(JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);
            // data must be a JSON object: a missing key or a value of another type throws, and
            // parse turns that into a null response.
            data = jsonObject.getJSONObject("data").toString();
        }
    }
}
