/*
 * Fetches one auction by id with a GET to the auction info path. getRequestParams adds auctionId
 * to the base parameters. parseResponse routes to parse, which builds an AuctionInfoResponse and
 * maps its data object to an Auction with Gson.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.Auction;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionInfoRequest extends MokaBaseApi {

    public AuctionInfoRequest(String auctionId) {
        super("/auction/info");
        this.auctionId = auctionId;
    }

    private final String auctionId;

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parse(jsonObject);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("auctionId", auctionId);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }
    /**
     * When the response constructor raises a JSONException, this prints it and returns null
     * instead of throwing, so callers of parseResponse must handle a null result.
     */
    public AuctionInfoResponse parse(JSONObject jsonObject) {
        AuctionInfoResponse res = null;
        try
        {
            res = new AuctionInfoResponse(jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return res;
    }

    public class AuctionInfoResponse extends BasicResponse
    {
        public final Auction auction;
        public AuctionInfoResponse(JSONObject jsonObject) throws JSONException
        {
            super(jsonObject);
            Gson gson = new Gson();
            // optJSONObject yields null when data is absent or not an object; auction is then left
            // null rather than the parse failing.
            JSONObject auctionGson = jsonObject.optJSONObject("data");
            if(auctionGson!=null)
            {
                auction = gson.fromJson(auctionGson.toString(),Auction.class);
            }
            else
            {
                auction = null;
            }
        }
    }



}
