/*
 * Requests one page of wallet account log entries for a user by GET on /wallet/accountLogs and
 * turns the data array into AccountLog objects. The constructor fixes the three query values,
 * getRequestParams adds them to the base parameters, and parseResponse builds the typed response,
 * returning null when the body lacks the expected shape.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.AccountLog;
import com.melnetro.app.modelcard.model.util.ParseAccountLog;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountLogsAPI extends ModelServerAPI {
    private final static String RELATIVE_URL = "/wallet/accountLogs";

    private final String mUid;
    private final String mLastIndex;
    private final String mPageSize;

    public AccountLogsAPI(String uid, String lastIndex, String pageSize) {
        super(RELATIVE_URL);
        mUid = uid;
        mLastIndex = lastIndex;
        mPageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        final RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override
    public AccountLogsAPIResponse parseResponse(JSONObject json) {
        AccountLogsAPIResponse response;
        try {
            response = new AccountLogsAPIResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();

            // Callers must check for null: a missing or non-array data key, or an element that is
            // not an object, ends here.
            response = null;
        }
        return response;
    }

    public class AccountLogsAPIResponse extends BasicResponse {
        /**
         * Filled once in the constructor, in the order the server lists entries; empty when data
         * is an empty array.
         */
        public final List<AccountLog> mList = new ArrayList<>();

        public AccountLogsAPIResponse(JSONObject json) throws JSONException {
            super(json);

            final JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                mList.add(ParseAccountLog.parse(data.getJSONObject(i)));
            }
        }
    }
}
