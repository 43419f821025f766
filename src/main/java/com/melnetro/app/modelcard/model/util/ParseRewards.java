/*
 * Maps one reward JSON object onto a new Rewards entity field by field.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.Rewards;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseRewards extends ParseBase {

	public static Rewards parse(JSONObject R_jsonObject) throws JSONException {
		Rewards r_rewards = new Rewards();
		// With a null object the new Rewards is returned untouched rather than null; otherwise
		// each absent key is passed to its setter as an empty string, because optString is used
		// throughout.
		if (R_jsonObject != null) {
			r_rewards.setCreate_time((R_jsonObject.optString("create_time")));
			r_rewards.setDescription((R_jsonObject.optString("description")));
			r_rewards.setHead_pic((R_jsonObject.optString("head_pic")));
			r_rewards.setNickname((R_jsonObject.optString("nickname")));
			r_rewards.setObject_url((R_jsonObject.optString("object_url")));
			r_rewards.setReward_id((R_jsonObject.optString("reward_id")));
			r_rewards.setUid((R_jsonObject.optString("uid")));
			r_rewards.setObject_id((R_jsonObject.optString("object_id")));
		}
		return r_rewards;
	}
}
