/*
 * Builds the POST call to /user/setCovenant that sends a price-floor switch and a minimum price.
 * The base class supplies the shared parameters, and this class adds these two values.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class CovenantRequest extends MokaBaseApi{

    public final String minPriceLimitOn;
    public final String minPrice;

    public CovenantRequest(String minPriceLimitOn, String minPrice) {
        super("/user/setCovenant");
        this.minPriceLimitOn = minPriceLimitOn;
        this.minPrice = minPrice;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The wire key is minPriceLimitIsOn, not the field name.
        params.put("minPriceLimitIsOn", minPriceLimitOn);
        params.put("minPrice", minPrice);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
