/*
 * Withdraws a user's like on a photo through /likes/cancel, adding the photo id and the user id to
 * the base request parameters.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * {String} $uid 用户IDuid
 * {int} $photoid 照片ID
 */
public class LikesAPICancel extends ModelServerAPI {
    private static final String RELATIVE_URL = "/likes/cancel";
    private final String mPhotoId;
    private final String mUid;

    /**
     * The photo id comes first here too, even though the fields are assigned in the other order.
     */
    public LikesAPICancel(String photoid, String uid) {
        super(RELATIVE_URL);
        this.mUid = uid;
        this.mPhotoId = photoid;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("photoid", mPhotoId);
        ret.put("uid", mUid);
        return ret;
    }
}
