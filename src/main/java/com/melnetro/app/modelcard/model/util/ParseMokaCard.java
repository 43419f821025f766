/*
 * Copies six string fields from a JSON object into a new MokaCard. A null object yields a card
 * with default fields, so the method never returns null.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.MokaCard;

import org.json.JSONObject;

public class ParseMokaCard extends ParseBase {
    public static MokaCard parse(JSONObject json) {
        MokaCard card = new MokaCard();
        if(json != null) {
            card.setUid(json.optString("uid"));
            card.setIntroduce(json.optString("introduce"));
            card.setIsOwer(json.optString("isOwer"));
            card.setPhotoId(json.optString("photoId"));
            card.setPhotoUrl(json.optString("photoUrl"));
            card.setRemark(json.optString("remark"));
        }
        return card;
    }
}
