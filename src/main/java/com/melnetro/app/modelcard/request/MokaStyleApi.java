/*
 * Declares two Retrofit GET calls for card styles: one returns a typed list of MokaStyle, the
 * other the raw body as a String.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;
import com.melnetro.app.modelcard.model.entity.MokaStyle;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

public interface MokaStyleApi {
  @GET("album/select_moka")  Observable<BaseRetrofitResponse<List<MokaStyle>>> getMokaStyles();
  @GET("statictools/mokastyledata") Observable<String> getMokaStyleData();
}
