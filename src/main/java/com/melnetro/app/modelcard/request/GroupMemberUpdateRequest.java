/*
 * Sends a group id and a uids string to /ucenter/t and wraps the reply in a
 * GroupMemberUpdateResponse that keeps status, msg and the full JSON text. The HTTP method is
 * inherited from MokaBaseApi. parseResponse delegates to buildResponse, which returns null if the
 * constructor throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberUpdateRequest extends MokaBaseApi {

    private final String groupId;
    private final String uids;

    public GroupMemberUpdateRequest(String groupId, String uids) {
        super("/ucenter/t");
        this.groupId = groupId;
        this.uids = uids;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("groupid", groupId);
        requestParams.put("uids", uids);
        return requestParams;
    }

    @Override public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    public GroupMemberUpdateResponse buildResponse(JSONObject jsonObject) {
        GroupMemberUpdateResponse response = null;
        try {
            response = new GroupMemberUpdateResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class GroupMemberUpdateResponse extends BasicResponse {

        public String rawBody = null;

        public String status = null;
        public String msg = null;

        public GroupMemberUpdateResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // status and msg are read from the top level of the reply, not from data, and
            // optString gives an empty string when a key is absent. rawBody keeps the whole object
            // as text for callers that need other fields.
            status = jsonObject.optString("status");
            msg = jsonObject.optString("msg");
            rawBody = jsonObject.toString();
        }
    }
}
