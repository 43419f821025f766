/*
 * Replaces the application-wide static MoKaApplication.webUrls with a fresh WebUrls filled from
 * the JSON object's link fields. Every reader of that static field sees the new object. A null
 * argument leaves the previous value in place.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.WebUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseWebUrls extends ParseBase {

    public static void parse(JSONObject json) throws JSONException {
        if (json != null) {
            // A new object is assigned before its fields are filled, so a reader on another thread
            // may briefly see it with empty fields. Keys missing from the JSON become empty
            // strings rather than keeping earlier values.
            MoKaApplication.webUrls = new WebUrls();
            MoKaApplication.webUrls.setActivity(json.optString("activity"));
            MoKaApplication.webUrls.setAnnounce(json.optString("announce"));
            MoKaApplication.webUrls.setPoster(json.optString("poster"));
            MoKaApplication.webUrls.setComplain(json.optString("complain"));
            MoKaApplication.webUrls.setCrowdfund(json.optString("crowdfund"));
            MoKaApplication.webUrls.setMoka(json.optString("moka"));
            MoKaApplication.webUrls.setProtocol(json.optString("protocol"));
            MoKaApplication.webUrls.setStart(json.optString("start"));
            MoKaApplication.webUrls.setAuction_rule(json.optString("auction_rule"));
            MoKaApplication.webUrls.setSignUrl(json.optString("signUrl"));
        }

    }

}
