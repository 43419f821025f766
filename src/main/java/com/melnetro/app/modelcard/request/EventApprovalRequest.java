/*
 * Sends a POST to /event/approval that carries an event id, a user id and a status, all passed
 * through unchanged as strings.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class EventApprovalRequest extends MokaBaseApi {

    private final String id;
    private final String uid;
    private final String status;

    /**
     * The eventId argument is stored as id and sent under the id key, the same way
     * EventSignupListRequest names its event parameter.
     */
    public EventApprovalRequest(String eventId, String uid, String status) {
        super("/event/approval");
        this.id = eventId;
        this.uid = uid;
        this.status = status;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", id);
        params.put("uid", uid);
        params.put("status", status);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

}
