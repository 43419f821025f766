/*
 * Sends a group id to /ucenter/noturb by GET. The reply goes through the parsing inherited from
 * MokaBaseApi, because no parseResponse is defined here.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class NoDisturbRequest extends MokaBaseApi {

    private final String groupId;

    public NoDisturbRequest(String groupId) {
        super("/ucenter/noturb");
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
}
