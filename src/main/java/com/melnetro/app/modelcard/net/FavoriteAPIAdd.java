/*
 * Adds a photo to a user's favourites: a request to "/favorite/add" whose parameters are
 * ModelServerAPI's base ones plus photoid and uid, both fixed at construction.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class FavoriteAPIAdd extends ModelServerAPI {

    private static final String RELATIVE_URL = "/favorite/add";
    private final String mPhotoId;
    private final String mUid;
    public FavoriteAPIAdd(String photoid, String uid) {
        super(RELATIVE_URL);
        mPhotoId = photoid;
        mUid = uid;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("photoid", mPhotoId);
        ret.put("uid", mUid);
        return ret;
    }
}
