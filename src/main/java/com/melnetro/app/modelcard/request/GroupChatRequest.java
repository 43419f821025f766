/*
 * Loads group chat details from /ucenter/groupchat by GET with the groupid parameter and parses
 * them into a GroupChatResponse. The response reads payment, eventId, an owner value, groupId and
 * a do-not-disturb flag from the data object, then converts each entry of data.members through
 * ParseUser. buildResponse turns a JSONException into a null result.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatRequest extends MokaBaseApi {

    private final String groupId;

    public GroupChatRequest(String groupId) {
        super("/ucenter/groupchat");
        this.groupId = groupId;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("groupid", groupId);
        return requestParams;
    }

    @Override public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    public GroupChatResponse buildResponse(JSONObject jsonObject) {
        GroupChatResponse response = null;
        try {
            response = new GroupChatResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class GroupChatResponse extends BasicResponse {

        public final List<User> members = new ArrayList<>();
        public final String payment;
        public final String eventId;
        public final String isOwner;
        public final String groupId;
        public final boolean noDisturb;
        public GroupChatResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // Both data and data.members are required: getJSONObject and getJSONArray throw when
            // either is absent, so the whole response becomes null. The scalar fields below use
            // optString and fall back to an empty string.
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("members");
            payment = data.optString("payment");
            eventId = data.optString("eventId");
            // The value is kept as the raw string read from the key isOwer; it is not converted to
            // a boolean.
            isOwner = data.optString("isOwer");
            groupId = data.optString("groupId");
            // noDisturb is true only when noturb reads exactly "1", while "0", an empty value or a
            // missing key all give false. The if/else assigns the final field on every path.
            if("1".equals(data.optString("noturb"))){
                noDisturb = true;
            }else{
                noDisturb = false;
            }
            for(int i = 0; i < jsonArray.length(); i++) {
                members.add(ParseUser.parse(jsonArray.getJSONObject(i)));
            }
        }
    }
}
