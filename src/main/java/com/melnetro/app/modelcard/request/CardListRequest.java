/*
 * Fetches a page of one user's wallet cards from /wallet/cards by GET, paged with lastindex and
 * pagesize. The data array is parsed into Card objects through ParseCard. parseCardList returns
 * null when parsing throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Card;
import com.melnetro.app.modelcard.model.util.ParseCard;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListRequest extends MokaBaseApi {
	
	private final String uid;
	private final String pageSize;
	private final String lastIndex;

	/**
	 * Mind the argument order: lastIndex comes before pageSize, while the fields are declared the
	 * other way round.
	 */
	public CardListRequest(String uid, String lastIndex, String pageSize) {
		super("/wallet/cards");
		this.uid = uid;
		this.lastIndex = lastIndex;
        this.pageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("uid", uid);
		params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_GET;
	}

	@Override
	public BasicResponse parseResponse(JSONObject response) throws JSONException {
		return parseCardList(response);
	}
	
	public CardListResponse parseCardList(JSONObject response) {
		CardListResponse resp = null;
		try {
			resp = new CardListResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public class CardListResponse extends BasicResponse {
		
		public final List<Card> cards = new ArrayList<Card>();
		public CardListResponse(JSONObject response) throws JSONException {
			super(response);
			JSONArray listData = response.getJSONArray("data");
			// Each element is read with getJSONObject, so a missing data key or one non-object
			// element throws and the whole response becomes null. An empty array gives an empty
			// list.
			for (int i = 0; i < listData.length(); i++) {
				cards.add(ParseCard.parse(listData.getJSONObject(i)));
			}
		}
		
	}

}
