/*
 * Posts a comment to /event/comment, adding the target id, the text and a comment id to the base
 * class's parameters.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class CommentRequest extends MokaBaseApi {

    private final String id;
    private final String content;
    private final String commentId;

    public CommentRequest(String id, String content, String commentId) {
        super("/event/comment");
        this.id = id;
        this.content = content;
        this.commentId = commentId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", id);
        params.put("content", content);
        params.put("commentid", commentId);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
