/*
 * Posts identity details to the user-auth path: a photo id, organization name, real name and user
 * card value. The base class handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class UserAuthRequest extends MokaBaseApi {
    private final String photoId;
    private final String organizationName;
    private final String realName;
    private final String userCard;

    /**
     * Takes four arguments of the same type; keep this order when calling.
     */
    public UserAuthRequest(String photoId, String organizationName, String realName, String userCard) {
        super("/user/auth");
        this.photoId = photoId;
        this.organizationName = organizationName;
        this.realName = realName;
        this.userCard = userCard;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // Keys are photoid, organization_name, real_name and user_card, added after the base
        // parameters.
        params.put("photoid", photoId);
        params.put("organization_name", organizationName);
        params.put("real_name", realName);
        params.put("user_card", userCard);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
