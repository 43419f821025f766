/*
 * Requests one page of auctions with a GET to the auction list path. parseResponse hands the JSON
 * to parse, which builds an AuctionListResponse; that response maps the data array to Auction
 * objects with Gson, one element at a time.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.Auction;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionListRequest extends MokaBaseApi {

    public AuctionListRequest(String type, String lastIndex, String pageSize) {
        super("/auction/auctionList");
        this.type = type;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    private final String type;
    private final String lastIndex;
    private final String pageSize;

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return this.parse(jsonObject);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // type, lastIndex and pageSize are passed through unchanged.
        params.put("type", type);
        // The wire keys are lower case (lastindex, pagesize) while the fields are camel case, so
        // renaming the keys would change what the server receives.
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    /**
     * A JSONException while building the response is printed and swallowed, and the method returns
     * null in that case.
     */
    public AuctionListResponse parse(JSONObject jsonObject) {
        AuctionListResponse res = null;
        try {
            res = new AuctionListResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public class AuctionListResponse extends BasicResponse {
        public final List<Auction> auctions;

        public AuctionListResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Gson gson = new Gson();
            auctions = new ArrayList<Auction>();
            // auctions is created before this check, so when data is missing or not an array the
            // list stays empty, and an empty page and an absent one look alike to callers.
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    auctions.add(gson.fromJson(array.get(i).toString(), Auction.class));
                }
            }
        }
    }

}
