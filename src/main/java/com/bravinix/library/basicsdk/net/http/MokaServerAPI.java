package com.bravinix.library.basicsdk.net.http;

import ch.boye.httpclientandroidlib.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One call of the form-style API: getServerUrl() + the route, sent by MokaRestClient.execute as a
 * GET (HTTP_GET) or POST (HTTP_POST) with getRequestParams(), answered by parseResponse.
 */
public abstract class MokaServerAPI {

    public static final int HTTP_GET = 1;
    public static final int HTTP_POST = 2;

    private final String mRelativeUrl;
    private final Map<String, Object> mParams;
    private final String[] mSignExcludedParams;
    MokaHttpResponseHandler<?> mResponseHandler;

    public MokaServerAPI(String relativeUrl, Map<String, Object> params, String[] signExcludedParams) {
        mRelativeUrl = relativeUrl;
        mParams = params;
        mSignExcludedParams = signExcludedParams;
    }

    protected abstract String getServerUrl();

    public abstract String getServerAPIVersion();

    public abstract String getDomain();

    /** The key the parameters are signed with. */
    public abstract String getSign();

    public abstract Header[] requestHeaders();

    protected int getHttpRequestType() {
        return HTTP_GET;
    }

    /** The parameters given to the constructor; subclasses add theirs to it. */
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        if (mParams != null) {
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    public BasicResponse parseResponse(JSONObject json) throws JSONException {
        return new BasicResponse(json);
    }

    String getUrl() {
        return getServerUrl() + mRelativeUrl;
    }

    String[] getSignExcludedParams() {
        return mSignExcludedParams;
    }
}
