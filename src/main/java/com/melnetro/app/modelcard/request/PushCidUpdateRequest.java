/*
 * Sends a user id and a push client id to /push/updatecid. It adds only these two parameters to
 * the base set and keeps the base class's HTTP method.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class PushCidUpdateRequest extends MokaBaseApi {
    private final String uid;
    private final String cid;

    public PushCidUpdateRequest(String uid, String cid) {
        super("/push/updatecid");
        this.uid = uid;
        this.cid = cid;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("cid", cid);
        return params;
    }
}
