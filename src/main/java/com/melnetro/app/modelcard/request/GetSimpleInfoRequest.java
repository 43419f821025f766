/*
 * Sends num in a GET to the user getSimpleInfo path. The reply's data object comes back as a JSON
 * string in GetSimpleInfoResponse.info, and any further decoding is left to the caller.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSimpleInfo request
 *
 */
public class GetSimpleInfoRequest extends MokaBaseApi
{
    private final String num;

    public GetSimpleInfoRequest(final String num) {
        super("/user/getSimpleInfo");

        this.num = num;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parse(jsonObject);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("num", num);

        return params;
    }

    @Override
    public int getHttpRequestType()
    {
        return HTTP_GET;
    }

    /**
     * A JSONException from the response constructor is printed and swallowed, giving null.
     */
    public GetSimpleInfoResponse parse(JSONObject jsonObject)
    {
        GetSimpleInfoResponse res = null;
        try
        {
            res = new GetSimpleInfoResponse(jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return res;
    }

    public class GetSimpleInfoResponse extends BasicResponse
    {
        public final String info;
        public GetSimpleInfoResponse(JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);
            // getJSONObject throws when data is missing or not an object, so such replies give a
            // null response from parse. Otherwise info holds the re-serialised text of that
            // object.
            info = jsonObject.getJSONObject("data").toString();
        }
    }


}
