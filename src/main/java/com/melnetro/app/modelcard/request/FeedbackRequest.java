/*
 * Posts a feedback message with a user id, contact field, text and feedback type. The base class
 * handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class FeedbackRequest extends MokaBaseApi {
    private final String userId;
    private final String contract;
    private final String content;
    private final String feedbackType;

    public FeedbackRequest(String userId, String contract, String content, String feedbackType) {
        super("/system/feedback");
        this.userId = userId;
        this.contract = contract;
        this.content = content;
        this.feedbackType = feedbackType;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The userId field goes out under the key uid, and feedbackType goes out as feedback_type.
        params.put("uid", userId);
        params.put("contract", contract);
        params.put("content", content);
        params.put("feedback_type", feedbackType);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
