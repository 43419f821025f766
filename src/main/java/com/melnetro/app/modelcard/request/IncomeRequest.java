/*
 * Pages through wallet income records of one object type at /wallet/income by GET. The response
 * maps each data element to Income with Gson and keeps the server's lastindex, a String the caller
 * can pass to the next IncomeRequest to fetch the following page.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.Income;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeRequest extends MokaBaseApi {
	
	/**
	 * Unlike the other requests' fields these are not final, but nothing in this class changes
	 * them after construction.
	 */
	private String lastIndex;
	private String pageSize;
	private String objectType;

	public IncomeRequest(String objectType, String lastIndex, String pageSize) {
		super("/wallet/income");
		this.objectType = objectType;
		this.lastIndex = lastIndex;
        this.pageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("object_type", objectType);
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
		return parseIncome(response);
	}
	
	public IncomeResponse parseIncome(JSONObject response) {
		IncomeResponse resp = null;
		try {
			resp = new IncomeResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public class IncomeResponse extends BasicResponse {
		public List<Income> incomes;
		/**
		 * This field shadows the outer request's lastIndex; inside IncomeResponse the name means
		 * the value returned by the server.
		 */
		public final String lastIndex;
		
		public IncomeResponse(JSONObject response) throws JSONException {
			super(response);
			Gson gson = new Gson();
			incomes = new ArrayList<Income>();
			JSONArray listData = response.getJSONArray("data");
			for (int i = 0; i < listData.length(); i++) {
				// Gson fills each Income by matching the element's JSON text to its fields. A
				// missing data array makes getJSONArray throw, and the response becomes null.
				Income data = gson.fromJson(listData.optJSONObject(i).toString(), Income.class);
				incomes.add(data);
			}
			// optString gives an empty string when lastindex is absent, so a missing cursor does
			// not throw.
			lastIndex = response.optString("lastindex");
		}
			
	}

}
