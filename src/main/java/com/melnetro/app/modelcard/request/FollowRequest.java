/*
 * Sends uid and to_user_id, as given, to /friends/follow. The HTTP method and the response parsing
 * are inherited from MokaBaseApi, since neither is overridden here.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class FollowRequest extends MokaBaseApi {

    private final String userId;
    private final String toUserId;

    public FollowRequest(String userId, String toUserId) {
        super("/friends/follow");
        this.userId = userId;
        this.toUserId = toUserId;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("uid", userId);
        requestParams.put("to_user_id", toUserId);
        return requestParams;
    }
}
