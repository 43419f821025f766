/*
 * Fetches a page of sign-ups for one event from /event/signuplist along with a status value, and
 * maps each entry by hand into a SignupUser. getRequestParams adds id, status and the paging
 * values to the base parameters. parseResponse delegates to parseBody, which returns null if
 * building the response throws a JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.SignupUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSignupListRequest extends MokaBaseApi {

    private final String id;
    private final String lastIndex;
    private final String pageSize;
    private final String status;

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseBody(response);
    }

    public EventSignupListRequest(String eventId, String lastIndex, String pageSize, String status) {
        super("/event/signuplist");
        this.id = eventId;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
        this.status = status;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", id);
        params.put("status", status);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);

        return params;
    }

    public EventSignupListResponse parseBody(JSONObject response) {
        EventSignupListResponse eventSignupList = null;
        try {
            eventSignupList = new EventSignupListResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventSignupList;
    }

    public class EventSignupListResponse extends BasicResponse {
        /**
         * Filled in the order of the server's array, with one SignupUser per element.
         */
        public final List<SignupUser> signupUsers = new ArrayList<>();

        public EventSignupListResponse(JSONObject response) throws JSONException {
            super(response);
            // signupUsers stays empty when data is missing, JSON null, not an array, or an empty
            // array.
            if (!response.isNull("data")) {
                JSONArray data = response.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject user = data.optJSONObject(i);
                        // A fresh SignupUser is created for each element, so entries never share
                        // an instance.
                        SignupUser signupUser = new SignupUser();
                        // Every field is read with optString, so a missing key becomes an empty
                        // string rather than null. Several JSON keys differ from the setter names:
                        // createline feeds signuptime, head_pic feeds userPhoto, and nickname
                        // feeds name.
                        signupUser.setId(user.optString("id"));
                        signupUser.setStatus(user.optString("status"));
                        signupUser.setSignuptime(user.optString("createline"));
                        signupUser.setUserPhoto(user.optString("head_pic"));
                        signupUser.setUid(user.optString("uid"));
                        signupUser.setType(user.optString("type"));
                        signupUser.setName(user.optString("nickname"));
                        signupUser.setStatusName(user.optString("statusName"));
                        signupUsers.add(signupUser);
                    }
                }
            }
        }
    }
}
