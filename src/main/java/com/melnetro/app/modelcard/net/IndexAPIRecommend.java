/*
 * Requests recommended entries from /home/recommend via POST with only a page size, and parses the
 * data into Recommend objects. parseResponse returns the response, or null if reading data fails.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Recommend;
import com.melnetro.app.modelcard.model.util.ParseRecommend;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexAPIRecommend extends ModelServerAPI {

    private static final String RELATIVE_URL = "/home/recommend";
    private final String mPagesize;

    public IndexAPIRecommend(String pagesize) {

        super(RELATIVE_URL);
        this.mPagesize = pagesize;

    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        // pagesize is the only value added to the base parameters.
        ret.put("pagesize", mPagesize);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public RecommendAPIIndexResponse parseResponse(JSONObject json) {

        RecommendAPIIndexResponse response;
        try {
            response = new RecommendAPIIndexResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public class RecommendAPIIndexResponse extends BasicResponse {
        public final String mJson;
        public final List<Recommend> mList;

        public RecommendAPIIndexResponse(JSONObject json) throws JSONException {
            super(json);
            // mJson keeps the data value as text, and the same text is handed to
            // ParseRecommend.parse, which builds the list instead of a loop here. A missing data
            // key throws JSONException, which makes parseResponse return null.
            mJson = json.getString("data");
            mList = ParseRecommend.parse(json.getString("data"));

        }

    }
}
