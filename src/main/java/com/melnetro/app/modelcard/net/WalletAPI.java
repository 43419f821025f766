/*
 * Requests the wallet summary for one user with a GET to /wallet/summary, sending the stored uid
 * as the "uid" parameter on top of the base parameters. parseResponse turns the reply into a
 * WalletAPIResponse, whose wallet is parsed from the reply's "data" object.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.util.ParseWallet;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *   钱包概览接口
 * </p>
 */
public class WalletAPI extends ModelServerAPI {

    private static final String RELATIVE_URL = "/wallet/summary";

    private final String mUid;

    public WalletAPI(String uid) {
        super(RELATIVE_URL);
        mUid = uid;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override
    public WalletAPIResponse parseResponse(JSONObject json) {
        // Stays null when the WalletAPIResponse constructor throws JSONException, so callers must
        // null-check the result.
        WalletAPIResponse response = null;
        try {
            response = new WalletAPIResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class WalletAPIResponse extends BasicResponse {

        public final Wallet wallet;

        public WalletAPIResponse(JSONObject json) throws JSONException {
            super(json);
            // optJSONObject gives null rather than throwing when "data" is missing or not an
            // object, so ParseWallet.parse receives null in that case.
            wallet = ParseWallet.parse(json.optJSONObject("data"));
        }
    }
}
