/*
 * Sends to /album/deletePhoto the user id, the album id and the photo ids as one string, to remove
 * photos from an album; method and response handling are inherited.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class AlbumPhotoAPIDelete extends ModelServerAPI {
    private final static String RELATIVE_URL = "/album/deletePhoto";

    private final String mAid;
    private final String mUid;
    private final String mPids;

    /**
     * The constructor takes pids, uid, aid in that order, which differs from the order the
     * parameters are put in the request.
     */
    public AlbumPhotoAPIDelete(String pids, String uid, String aid) {
        super(RELATIVE_URL);

        mPids = pids;
        mUid = uid;
        mAid = aid;
    }

    @Override
    protected RequestParams getRequestParams() {
        final RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("albumid", mAid);
        ret.put("photoids", mPids);
        return ret;
    }
}
