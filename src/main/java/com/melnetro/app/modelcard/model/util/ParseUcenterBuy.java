/*
 * Copies the deadline and money strings into a new UcenterBuy. json must be non-null, since there
 * is no null check.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.UcenterBuy;

import org.json.JSONObject;

public class ParseUcenterBuy extends ParseBase {
    public static UcenterBuy parse(JSONObject json) {
        UcenterBuy buy = new UcenterBuy();
        buy.setDeadline(json.optString("deadline"));
        buy.setMoney(json.optString("money"));
        return buy;
    }
}
