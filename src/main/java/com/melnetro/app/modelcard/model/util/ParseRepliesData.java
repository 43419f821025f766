/*
 * Copies the reply fields of one JSON object into a new Reply, each read with optString so an
 * absent key becomes an empty string; a null object gives back a Reply with no fields set.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.Reply;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseRepliesData extends ParseBase {

	public static Reply parse(final JSONObject obj) throws JSONException {
		Reply entity = new Reply();
		if (obj != null) {
			entity.setId(obj.optString("id"));
			entity.setUid(obj.optString("uid"));
			entity.setContent(obj.optString("content"));
			entity.setEvnetId(obj.optString("event_id"));
			entity.setPrentId(obj.optString("prent_id"));
			entity.setIp(obj.optString("ip"));
			entity.setCreateline(obj.optString("createline"));
		}
		return entity;
	}
}
