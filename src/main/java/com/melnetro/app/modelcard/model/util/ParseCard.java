/*
 * Converts a JSON object into a Card by copying eleven keys with optString, so a missing key
 * becomes an empty string. A null argument returns a new Card on which no setters have run, never
 * null.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.Card;

import org.json.JSONObject;

public class ParseCard extends ParseBase {
	public static Card parse(JSONObject json) {
		Card card = new Card();
		if (json != null) {
			card.setCard_id(json.optString("card_id"));
			card.setUid(json.optString("uid"));
			card.setCard_img(json.optString("card_img"));
			card.setCard_name(json.optString("card_name"));
			card.setCreate_time(json.optString("create_time"));
			card.setExpired_time(json.optString("expired_time"));
			card.setFree_money(json.optString("free_money"));
			card.setStatus(json.optString("status"));
			card.setStatusName(json.optString("statusName"));
			card.setType(json.optString("type"));
			card.setUcid(json.optString("ucid"));
		}

		return card;
	}
}
