package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * Reports a user, photo, video, group or booking ("/system/report"): the reported id and its
 * owner, the report kind, the reason type, the text and a JSON array of photo urls.
 */
public class ReportRequest extends MokaBaseApi {
    private final String uid;
    private final String reportId;
    private final String type;
    private final String reportUserId;
    private final String content;
    private final String typeId;
    private final String photos;

    public ReportRequest(String uid, String reportId, String type, String reportUserId,
            String content, String typeId, String photos) {
        super("/system/report");
        this.uid = uid;
        this.reportId = reportId;
        this.type = type;
        this.reportUserId = reportUserId;
        this.content = content;
        this.typeId = typeId;
        this.photos = photos;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("photoid", reportId);
        params.put("reportuid", reportUserId);
        params.put("type", type);
        params.put("content", content);
        params.put("type_id", typeId);
        params.put("photos", photos);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
