/*
 * Runs a paged user search. A GET to /search/result carries lastindex and pagesize plus whichever
 * parts of the optional Filter are set, and the reply's data.user array is parsed into User
 * objects, with the type value kept beside them. getRequestParams turns each filter id into server
 * values through a UserModel created from the Context at construction, and for each range only the
 * bounds that come back non-empty are sent. parseResponse lets JSON errors propagate, while parse
 * catches them and returns null.
 */
package com.melnetro.app.modelcard.request;

import android.content.Context;
import android.text.TextUtils;

import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Filter;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultRequest extends MokaBaseApi {
    private final String lastIndex;
    private final String pageSize;
    private final Filter filter;

    /**
     * Built once per request from the Context passed in; it maps filter ids to the values the
     * server receives.
     */
    private final UserModel userModel;

    /**
     * lastIndex and pageSize go to the server unchanged, as lastindex and pagesize.
     */
    public SearchResultRequest(String lastIndex, String pageSize, Filter filter, Context context) {
        super("/search/result");
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
        this.filter = filter;
        this.userModel = new UserModel(context);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        // With no filter, only the two paging parameters are sent.
        if (null != filter) {
            if (!TextUtils.isEmpty(filter.getName())) {
                params.put("nickname", filter.getName());
            }
            // The sex id is mapped first; an empty result or "0" sends no sex parameter.
            String sex = userModel.getSexServerId(filter.getSex());
            if (!TextUtils.isEmpty(sex) && !"0".equals(sex)) {
                params.put("sex", sex);
            }
            // The no-limit id becomes "" and, like "0", sends nothing. For example, province 12
            // sends province=12.
            String province = String.valueOf(filter.getProvince() == GlobalModel.NO_LIMIT_ID ? "" : filter.getProvince());
            String city = String.valueOf(filter.getCity() == GlobalModel.NO_LIMIT_ID ? "" : filter.getCity());
            if (!TextUtils.isEmpty(province) && !"0".equals(province)) {
                params.put("province", province);
            }
            if (!TextUtils.isEmpty(city) && !"0".equals(city)) {
                params.put("city", city);
            }
            // getAgeFilterById returns a two-element array, with the minimum at index 0 and the
            // maximum at index 1, and it is called twice here. Age bounds of "0" are dropped like
            // empty ones, so if the array is {"0","25"}, only maxage=25 is sent.
            String minAge = userModel.getAgeFilterById(filter.getAge())[0];
            String maxAge = userModel.getAgeFilterById(filter.getAge())[1];
            if (!TextUtils.isEmpty(minAge) && !"0".equals(minAge)) {
                params.put("minage", minAge);
            }
            if (!TextUtils.isEmpty(maxAge) && !"0".equals(maxAge)) {
                params.put("maxage", maxAge);
            }
            // Unlike age, height and the body-size ranges below skip only empty bounds, so a "0"
            // bound is sent as is. Each pair comes from index 0 (min) and index 1 (max) of the
            // looked-up array.
            String minHeight = userModel.getHeightFilterById(filter.getHeight())[0];
            String maxHeight = userModel.getHeightFilterById(filter.getHeight())[1];
            if (!TextUtils.isEmpty(minHeight)) {
                params.put("minheight", minHeight);
            }
            if (!TextUtils.isEmpty(maxHeight)) {
                params.put("maxheight", maxHeight);
            }
            String minWeight = userModel.getWeightFilterById(filter.getWeight())[0];
            String maxWeight = userModel.getWeightFilterById(filter.getWeight())[1];
            if (!TextUtils.isEmpty(minWeight)) {
                params.put("minweight", minWeight);
            }
            if (!TextUtils.isEmpty(maxWeight)) {
                params.put("maxweight", maxWeight);
            }
            String minBust = userModel.getBustFilterById(filter.getBust())[0];
            String maxBust = userModel.getBustFilterById(filter.getBust())[1];
            if (!TextUtils.isEmpty(minBust)) {
                params.put("minbust", minBust);
            }
            if (!TextUtils.isEmpty(maxBust)) {
                params.put("maxbust", maxBust);
            }
            String minWaist = userModel.getWaistFilterById(filter.getWaist())[0];
            String maxWaist = userModel.getWaistFilterById(filter.getWaist())[1];
            if (!TextUtils.isEmpty(minWaist)) {
                params.put("minwaist", minWaist);
            }
            if (!TextUtils.isEmpty(maxWaist)) {
                params.put("maxwaist", maxWaist);
            }
            String minHipline = userModel.getHiplineFilterById(filter.getHipline())[0];
            String maxHipline = userModel.getHiplineFilterById(filter.getHipline())[1];
            if (!TextUtils.isEmpty(minHipline)) {
                params.put("minhipline", minHipline);
            }
            if (!TextUtils.isEmpty(maxHipline)) {
                params.put("maxhipline", maxHipline);
            }
            String minFoot = userModel.getFootFilterById(filter.getFootSize())[0];
            String maxFoot = userModel.getFootFilterById(filter.getFootSize())[1];
            if (!TextUtils.isEmpty(minFoot)) {
                params.put("minfoot", minFoot);
            }
            if (!TextUtils.isEmpty(maxFoot)) {
                params.put("maxfoot", maxFoot);
            }
            // Leg length is the last range; all eight range pairs follow the same min/max array
            // pattern.
            String minLeg = userModel.getLegFilterById(filter.getLegLength())[0];
            String maxLeg = userModel.getLegFilterById(filter.getLegLength())[1];
            if (!TextUtils.isEmpty(minLeg)) {
                params.put("minleg", minLeg);
            }
            if (!TextUtils.isEmpty(maxLeg)) {
                params.put("maxleg", maxLeg);
            }
            // Hair and job are raw ids, sent without mapping whenever they are not 0, for example
            // hair=3.
            if (filter.getHair() != 0) {
                params.put("hair", filter.getHair());
            }
            if (filter.getJob() != 0) {
                params.put("job", filter.getJob());
            }
            // attribute type 12 holds work tags, 11 holds work styles
            String workTags = userModel.getUserAttributeNameByIds(filter.getWorkTag(), 12);
            // Names are looked up from the selected tag ids; an empty result leaves the parameter
            // out.
            String workStyle = userModel.getUserAttributeNameByIds(filter.getStyleTag(), 11);
            // worktags and workstyle are sent as the looked-up strings, with no further joining
            // here.
            if (!TextUtils.isEmpty(workTags)) {
                params.put("worktags", workTags);
            }
            if (!TextUtils.isEmpty(workStyle)) {
                params.put("workstyle", workStyle);
            }
        }

        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        // Unlike parse, this lets a JSONException escape to the caller.
        return new SearchResultResponse(jsonObject);
    }

    public SearchResultResponse parse(JSONObject response) {
        SearchResultResponse result = null;
        try {
            result = new SearchResultResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * type and users are read with the strict getters, so a reply that lacks data, data.user or
     * data.type fails with JSONException before any user is parsed.
     */
    public class SearchResultResponse extends BasicResponse {
        public final int type;
        public final ArrayList<User> users;
        public SearchResultResponse(JSONObject json) throws JSONException {
            super(json);
            JSONObject data = json.getJSONObject("data");
            JSONArray userList = data.getJSONArray("user");
            type = data.getInt("type");
            users = new ArrayList<>();
            // Each array element becomes a User through ParseUser, in server order; a non-object
            // element throws JSONException from getJSONObject.
            for (int cnt = 0; cnt < userList.length(); ++cnt) {
                User friend = ParseUser.parse(userList.getJSONObject(cnt));
                users.add(friend);
            }
        }
    }
}
