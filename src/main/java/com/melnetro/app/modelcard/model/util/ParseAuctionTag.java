/*
 * Turns a JSON array of tag objects into AuctionTag entries by passing each element to the
 * single-object overload, which copies eight keys with optString.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.AuctionTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseAuctionTag extends ParseBase {

	public static ArrayList<AuctionTag> parse(JSONArray arrayJSON) {
		ArrayList<AuctionTag> auctionDetails = new ArrayList<>();
		AuctionTag au = null;
		try {
			// If an element is not a JSON object, getJSONObject throws and the loop stops; tags
			// parsed before it stay in the returned list, which is never null.
			for (int i = 0; i < arrayJSON.length(); i++) {
				au = parse(arrayJSON.getJSONObject(i));
				auctionDetails.add(au);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return auctionDetails;
	}

	public static AuctionTag parse(JSONObject json) {
		AuctionTag au = new AuctionTag();
		au.setCreate_time(json.optString("create_time"));
		au.setIs_custom(json.optString("is_custom"));
		au.setStatus(json.optString("status"));
		au.setTag_id(json.optString("tag_id"));
		au.setTag_name(json.optString("tag_name"));
		au.setTag_type(json.optString("tag_type"));
		au.setUid(json.optString("uid"));
		au.setUpdate_time(json.optString("update_time"));

		return au;
	}

}
