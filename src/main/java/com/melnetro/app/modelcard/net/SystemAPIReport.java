/*
 * Sends a report as an HTTP POST to the report endpoint, carrying the five strings given to the
 * constructor. getRequestParams adds them to the base parameters under lowercase keys. No response
 * parsing is overridden, so the base class handles the reply.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class SystemAPIReport extends ModelServerAPI {

    private static final String RELATIVE_URL = "/system/report";

    private final String mUid;
    private final String mPhotoId;
    private final String mReportUid;
    private final String mType;
    private final String mContent;

    public SystemAPIReport(String uid, String photoid, String reportuid, String type, String content) {
        super(RELATIVE_URL);
        mUid = uid;
        mPhotoId = photoid;
        mReportUid = reportuid;
        mType = type;
        mContent = content;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        // Each value goes out exactly as the caller supplied it, with no checks here.
        ret.put("uid", mUid);
        ret.put("photoid", mPhotoId);
        ret.put("reportuid", mReportUid);
        ret.put("type", mType);
        ret.put("content", mContent);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

}
