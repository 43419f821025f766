/*
 * Lists virtual gifts of one vgoods_type from /wallet/vgoods by GET, paged with lastindex and
 * pagesize. The response maps each data element to VirtualGift with Gson, skipping elements whose
 * text StringUtils reports as empty. A missing or empty data array gives an empty gifts list.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.VirtualGift;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualGiftsRequest extends MokaBaseApi {
	
	private final String goodsType;
	private final String lastIndex;
	private final String pageSize;
	
	/**
	 * Public static string values; this class never reads them itself, and the constructor takes
	 * the type as a plain string.
	 */
	public static String TYPE_FIRST = "1";
	public static String TYPE_SECOND = "2";

	public VirtualGiftsRequest(String goodsType, String lastIndex, String pageSize) {
		super("/wallet/vgoods");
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
		return parseVirtualGifts(response);
	}
	
	/**
	 * Returns null only when building the response throws JSONException; the missing-array case
	 * does not reach here.
	 */
	public VirtualGiftsResponse parseVirtualGifts(JSONObject response) {
		VirtualGiftsResponse resp = null;
		try {
			resp = new VirtualGiftsResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public class VirtualGiftsResponse extends BasicResponse {
		
		public final List<VirtualGift> gifts = new ArrayList<VirtualGift>();

		public VirtualGiftsResponse(JSONObject response) throws JSONException {
			super(response);
			// optJSONArray does not throw, so a null or empty data array simply leaves gifts
			// empty.
			JSONArray listData = response.optJSONArray("data");
			if (listData != null && listData.length() > 0) {
				for (int i = 0; i < listData.length(); i++) {
					Gson gson = new Gson();
					// Each element is turned into text twice, once for the emptiness test and once
					// for Gson to map onto VirtualGift.
					if (StringUtils.isNonEmpty(listData.optJSONObject(i).toString())) {
						VirtualGift mData = gson.fromJson(listData.optJSONObject(i).toString(), VirtualGift.class);
						gifts.add(mData);
					}
				}
			}
		}
		
	}

}
