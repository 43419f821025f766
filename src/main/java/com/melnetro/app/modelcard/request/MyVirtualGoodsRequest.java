/*
 * Lists virtual goods of a given vgoods_type from /wallet/virtualGoods by GET, paged by lastindex
 * and pagesize. Gson maps each data element to MyVirtualGood; its from_user object is then parsed
 * separately with ParseUser and attached. Items whose object data is null are dropped, so the list
 * can be shorter than the page.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.MyVirtualGood;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVirtualGoodsRequest extends MokaBaseApi {
	
	private final String goodsType;
	private final String lastIndex;
	private final String pageSize;

	public MyVirtualGoodsRequest(String goodsType, String lastIndex, String pageSize) {
		super("/wallet/virtualGoods");
		this.goodsType = goodsType;
		this.lastIndex = lastIndex;
        this.pageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("vgoods_type", goodsType);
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
		return parseMyVirtualGoods(response);
	}
	
	public MyVirtualGoodsResponse parseMyVirtualGoods(JSONObject response) {
		MyVirtualGoodsResponse resp = null;
		try {
			resp = new MyVirtualGoodsResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public class MyVirtualGoodsResponse extends BasicResponse {
		
		public final List<MyVirtualGood> goods = new ArrayList<MyVirtualGood>();
		public MyVirtualGoodsResponse(JSONObject response) throws JSONException {
			super(response);
			JSONArray listData = response.getJSONArray("data");
			for (int i = 0; i < listData.length(); i++) {
				// A new Gson is created for every element; it carries no state from one item to
				// the next.
				Gson gson = new Gson();
				MyVirtualGood data = gson.fromJson(listData.getJSONObject(i).toString(), MyVirtualGood.class);
				// from_user is read with optJSONObject, so an absent key passes null to ParseUser,
				// and how that is handled is up to ParseUser.
				data.setFromUser(ParseUser.parse(listData.getJSONObject(i).optJSONObject("from_user")));
				// Because of this filter, goods.size() can be below the requested page size. For
				// example, 10 elements with 3 lacking object data yield 7 goods.
				if (data.getObjectData() != null)
					goods.add(data);
			}
		}
		
	}

}
