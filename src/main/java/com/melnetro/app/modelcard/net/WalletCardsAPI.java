/*
 * Fetches one page of a user's wallet cards with a GET to /wallet/cards, sending uid, lastindex
 * and pagesize as string parameters alongside the base ones. parseResponse builds a
 * CardsAPIResponse, which turns each element of the reply's "data" array into a Card in array
 * order.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Card;
import com.melnetro.app.modelcard.model.util.ParseCard;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *   钱包卡券列表接口
 * </p>
 */
public class WalletCardsAPI extends ModelServerAPI {

    private static final String RELATIVE_URL = "/wallet/cards";

    private final String mUid;
    private final String mLastIndex;
    private final String mPageSize;


    public WalletCardsAPI(String uid, String lastIndex, String pageSize) {
        super(RELATIVE_URL);
        mUid = uid;
        mLastIndex = lastIndex;
        mPageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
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
    public CardsAPIResponse parseResponse(JSONObject json) {
        // Stays null whenever the CardsAPIResponse constructor throws JSONException; the exception
        // is only printed.
        CardsAPIResponse response = null;
        try {
            response = new CardsAPIResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class CardsAPIResponse extends BasicResponse {

        /**
         * Filled once in the constructor; it stays empty when "data" is an empty array.
         */
        public final List<Card> mList = new ArrayList<>();

        public CardsAPIResponse(JSONObject json) throws JSONException {
            super(json);
            // Unlike optJSONObject, getJSONArray throws when "data" is missing or not an array,
            // and getJSONObject throws on a non-object element, so such a reply makes
            // parseResponse return null.
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); ++i) {
                mList.add(ParseCard.parse(data.getJSONObject(i)));
            }
        }
    }
}
