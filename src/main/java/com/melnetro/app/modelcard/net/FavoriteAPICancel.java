/*
 * Removes a photo from a user's favourites: a request to "/favorite/cancel" that sends photoid and
 * uid on top of ModelServerAPI's base parameters, both set once in the constructor.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class FavoriteAPICancel extends ModelServerAPI{
    
    private static final String RELATIVE_URL = "/favorite/cancel";
    private final String mPhotoId;
    private final String mUid;

    public FavoriteAPICancel(String photoid, String uid) {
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
