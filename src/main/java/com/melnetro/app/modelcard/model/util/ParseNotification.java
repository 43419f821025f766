/*
 * Builds a Notification from a JSON object after logging the raw JSON. A null object yields an
 * empty Notification.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.Notification;
import com.melnetro.app.modelcard.util.Logger;

import org.json.JSONObject;

/**
 * 内容转化工具类
 */
public class ParseNotification extends ParseBase {

    public static Notification parse(JSONObject json) {
        Notification obj = new Notification();
        if (json != null) {
            Logger.log(json.toString());
            obj.setNid(json.optString("nid"));
            // type and isshowbar are read with optInt, which yields 0 when the key is missing or
            // not numeric.
            obj.setType(json.optInt("type"));
            obj.setTitle(json.optString("title"));
            obj.setContent(json.optString("content"));
            obj.setUrl(json.optString("url"));
            obj.setCreateline(json.optString("createline"));
            obj.setIsshowbar(json.optInt("isshowbar"));
            obj.setNid(json.optString("nid"));
        }
        return obj;
    }
}
