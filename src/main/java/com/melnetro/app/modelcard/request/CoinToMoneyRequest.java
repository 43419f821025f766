/*
 * Describes a GET to /wallet/coinToMoney whose only added parameter is the coin string passed to
 * the constructor; it does not override parseResponse, so the base class reads the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class CoinToMoneyRequest extends MokaBaseApi {

    private final String coin;

    public CoinToMoneyRequest(String coin) {
        super("/wallet/coinToMoney");
        this.coin = coin;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("coin", this.coin);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }
}
