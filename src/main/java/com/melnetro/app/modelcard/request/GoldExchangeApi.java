/*
 * Retrofit interface with one GET call whose RxJava Observable emits the wallet coin-to-money info
 * wrapped in a BaseRetrofitResponse.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;
import com.melnetro.app.modelcard.model.entity.GoldExchangeEntity;

import retrofit2.http.GET;

public interface GoldExchangeApi {
    @GET("wallet/coinToMoneyInfo")
    rx.Observable<BaseRetrofitResponse<GoldExchangeEntity>> getGoldExchangeInfo();
}
