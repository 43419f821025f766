/*
 * Loads the auction tag list with a GET that adds no parameters beyond the base set. parseResponse
 * goes through parse, which builds an AuctionTagsResponse and hands the tagList array inside data
 * to ParseAuctionTag.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.AuctionTag;
import com.melnetro.app.modelcard.model.util.ParseAuctionTag;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionTagsRequest extends MokaBaseApi {


    public AuctionTagsRequest() {
        super("/auction/tagsList");
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return this.parse(jsonObject);
    }

    @Override
    protected RequestParams getRequestParams() {
        return super.getRequestParams();
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    /**
     * If the response constructor throws a JSONException, this prints the trace and returns null.
     */
    public AuctionTagsResponse parse(JSONObject jsonObject) {
        AuctionTagsResponse res = null;
        try {
            res = new AuctionTagsResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public class AuctionTagsResponse extends BasicResponse {
        public final List<AuctionTag> tags;

        public AuctionTagsResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            JSONObject auctionJson = jsonObject.optJSONObject("data");
            // When data is absent, tags becomes an empty list. When data exists, its tagList array
            // is passed to ParseAuctionTag as is, and optJSONArray gives null there if tagList is
            // missing.
            tags = auctionJson == null ? new ArrayList<AuctionTag>() : ParseAuctionTag.parse(auctionJson.optJSONArray("tagList"));
        }
    }
}
