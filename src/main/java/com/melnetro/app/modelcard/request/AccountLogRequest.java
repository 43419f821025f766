/*
 * Builds a GET request to /wallet/accountLogs with paging and type parameters, and turns the
 * reply's data array into a list of AccountLog entries. The constructor fixes the three values and
 * getRequestParams adds them to the base parameters. parseResponse hands the reply JSON to
 * buildResponse, which returns an AccountLogResponse, or null when parsing fails.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.AccountLog;
import com.melnetro.app.modelcard.model.util.ParseAccountLog;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountLogRequest extends MokaBaseApi {

    private final String lastIndex;
    private final String pageSize;
    private final String type;

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return buildResponse(jsonObject);
    }

    public AccountLogRequest(String lastIndex, String pageSize, String type) {
        super("/wallet/accountLogs");
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("lastindex", this.lastIndex);
        params.put("pagesize", this.pageSize);
        params.put("type", this.type);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }


    /**
     * A JSONException from the response constructor is printed and swallowed, so callers get null
     * rather than an exception; for example, a reply without a data array yields null.
     */
    public AccountLogResponse buildResponse(JSONObject jsonObject) {
        AccountLogResponse response = null;
        try {
            response = new AccountLogResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class AccountLogResponse extends BasicResponse {
        public final List<AccountLog> accountLogs = new ArrayList<>();

        public AccountLogResponse(JSONObject response) throws JSONException {
            super(response);
            // getJSONArray throws when data is missing or not an array, and buildResponse turns
            // that into null; an empty array gives an empty list.
            JSONArray jsonArray = response.getJSONArray("data");
            final int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                accountLogs.add(ParseAccountLog.parse(jsonArray.getJSONObject(i)));
            }
        }
    }
}
