package com.bravinix.library.basicsdk.net.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope every API answers with: {"status": int, "msg": String, "data": ..., "lastindex": int}.
 * status 0 is success; a positive status is a server error code; a negative one is a local error of
 * MokaRestClient (-3 network failed, -1 bad or empty answer).
 */
public class BasicResponse {

    public int status;
    public String msg;
    /** Paging cursor of list answers: the next page starts after it. */
    public int lastindex;
    /** Row count of the whole list, in list answers. */
    public int total;

    public BasicResponse(JSONObject responseJsonObject) throws JSONException {
        status = responseJsonObject.getInt("status");
        msg = responseJsonObject.optString("msg");
        lastindex = responseJsonObject.optInt("lastindex");
        total = responseJsonObject.optInt("total");
    }

    BasicResponse(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public interface APIFinishCallback {
        void OnRemoteApiFinish(BasicResponse response);
    }
}
