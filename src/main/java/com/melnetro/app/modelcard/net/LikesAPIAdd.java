/*
 * Sends a like for a photo to /likes/add, adding the photo id and the user id to the base request
 * parameters.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/*{String} $uid 用户IDuid
{int} $photoid 照片ID
*/
public class LikesAPIAdd extends ModelServerAPI {
    private static final String RELATIVE_URL = "/likes/add";
    private final String mPhotoId;
    private final String mUid;

    /**
     * The argument order is photo id first, then user id.
     */
    public LikesAPIAdd(String photoid, String uid) {
        super(RELATIVE_URL);
        this.mPhotoId = photoid;
        this.mUid = uid;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("photoid", mPhotoId);
        ret.put("uid", mUid);
        return ret;
    }

}
