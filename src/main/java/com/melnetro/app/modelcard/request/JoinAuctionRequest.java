/*
 * Joins an auction with a GET to the auction join path, sending auctionId, an empty comment and a
 * pay_info JSON string built from payAmount.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class JoinAuctionRequest extends MokaBaseApi {


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("auctionId",auctionId);
        params.put("comment","");
        // pay_info is built by string concatenation. Keys 1 and 2 are fixed at "0", and key 3
        // carries payAmount verbatim inside quotes.
        params.put("pay_info","{\"1\":\"0\",\"2\":\"0\",\"3\":\""+payAmount+"\"}");
        return params;
    }


    private final String auctionId;

    private final String payAmount;

    public JoinAuctionRequest(String auctionId, String payAmount) {
        super("/auction/join");
        this.auctionId = auctionId;
        this.payAmount = payAmount;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }
}
