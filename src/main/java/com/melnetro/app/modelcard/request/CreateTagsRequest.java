/*
 * Creates an auction tag by adding tag_name to the base parameters of a GET to the auction
 * createTags path. No response parsing is declared here.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class CreateTagsRequest extends MokaBaseApi {

    public CreateTagsRequest(String tagName) {
        super("/auction/createTags");
        this.tagName = tagName;
    }

    private final String tagName;

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("tag_name", tagName);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }
}
