/*
 * Builds an AccountLog from a JSON object by copying thirteen keys as strings through optString,
 * so a missing key becomes an empty string.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.AccountLog;

import org.json.JSONObject;

public class ParseAccountLog extends ParseBase {
	public static AccountLog parse(JSONObject json) {
		AccountLog accountLog = new AccountLog();
		// A null argument returns a fresh AccountLog on which no setters have run, so this method
		// never returns null.
		if (json != null) {
			accountLog.setCreate_time(json.optString("create_time"));
			accountLog.setDescription(json.optString("description"));
			accountLog.setFrom_uid(json.optString("from_uid"));
			accountLog.setIncome(json.optString("income"));
			accountLog.setLogid(json.optString("logid"));
			accountLog.setMoney(json.optString("money"));
			accountLog.setObject_id(json.optString("object_id"));
			accountLog.setObject_type(json.optString("object_type"));
			accountLog.setPoints(json.optString("points"));
			accountLog.setTo_uid(json.optString("to_uid"));
			accountLog.setType(json.optString("type"));
			accountLog.setUid(json.optString("uid"));
			accountLog.setCoin(json.optString("coin"));
		}
		return accountLog;
	}
}
