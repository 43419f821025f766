/*
 * Describes a POST to /comments/add that attaches comment text to an object identified by type and
 * id, and can also name a comment id.
 */
package com.melnetro.app.modelcard.request;

import android.text.TextUtils;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class AddCommentRequest extends MokaBaseApi {
    private final String objectType;
    private final String objectId;
    private final String content;
    private final String commentId;

    public AddCommentRequest(String object_type,String object_id, String content, String commentId) {
        super("/comments/add");
        this.objectType = object_type;
        this.objectId = object_id;
        this.content = content;
        this.commentId = commentId;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("object_type", this.objectType);
        params.put("object_id", this.objectId);
        params.put("content", this.content);
        // commentid is sent only when it is non-empty; TextUtils.isEmpty treats null and "" alike,
        // so either value leaves the key out entirely.
        if (!TextUtils.isEmpty(this.commentId)) {
            params.put("commentid", this.commentId);
        }
        return params;
    }

}
