/*
 * Fetches one page of a user's wallet rewards from /wallet/rewards, given uid, lastindex and
 * pagesize, and maps each element of the reply's data array to a Rewards object with Gson. The
 * HTTP method is the base class's, since none is set here. parseResponse goes through parse, which
 * catches JSONException and returns null.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.Rewards;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletRewardsRequest extends MokaBaseApi{

    private final String uid;
    private final String lastIndex;
    private final String pageSize;

    public WalletRewardsRequest(String uid, String lastIndex, String pageSize) {
        super("/wallet/rewards");
        this.uid = uid;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parse(jsonObject);
    }

    public RewardsListResponse parse(JSONObject response) {
        RewardsListResponse result = null;
        try {
            result = new RewardsListResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public class RewardsListResponse extends BasicResponse {
        /**
         * Starts empty and is only ever added to, so an absent or empty data array gives an empty
         * list, not null.
         */
        public final List<Rewards> rewards = new ArrayList<>();
        public RewardsListResponse(JSONObject json) throws JSONException {
            super(json);
            JSONArray list = json.optJSONArray("data");
            if(null != list && list.length() > 0) {
                for (int cnt = 0; cnt < list.length(); ++cnt) {
                    JSONObject tag = list.optJSONObject(cnt);
                    // Each element is turned back into JSON text and mapped onto Rewards by a new
                    // Gson instance created for that element.
                    rewards.add(new Gson().fromJson(tag.toString(), Rewards.class));
                }
            }
        }
    }
}
