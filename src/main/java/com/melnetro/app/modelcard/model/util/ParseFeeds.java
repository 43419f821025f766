/*
 * Wraps a feed record into a Feeds object. It takes id, type, status and time from the outer
 * object, and the user, last_user and feed details from nested parts. The two overloads differ in
 * where the feed details come from.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.Feeds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析动态对象
 */
public class ParseFeeds extends ParseBase {

    /**
     * Reads the details from the nested "info" object with the lighter parseSimple, and is the
     * only overload that copies distance.
     */
    public static Feeds parse(JSONObject json) throws JSONException {
        Feeds feeds = new Feeds();
        if (json != null) {
            feeds.setId(json.optString("id"));
            feeds.setType(json.optString("type"));
            feeds.setStatus(json.optString("status"));
            feeds.setCreateline(json.optString("createline"));
            feeds.setFeedInfo(ParseFeedInfo.parseSimple(json.optJSONObject("info")));
            feeds.setUser(ParseUser.parse(json.optJSONObject("user")));
            feeds.setLast_user(ParseUser.parse(json.optJSONObject("last_user")));
            feeds.setDistance(json.optString("distance"));
        }
        return feeds;
    }

    public static Feeds parse(JSONObject json,boolean isFeeds) throws JSONException {
        Feeds feeds = new Feeds();
        if (json != null) {
            feeds.setId(json.optString("id"));
            String type = json.optString("type");
            if(type == null){
                type = String.valueOf(json.optInt("type"));
            }
            feeds.setType(type);
            feeds.setStatus(json.optString("status"));
            feeds.setCreateline(json.optString("createline"));
            // Type "15" takes the details from the nested info object using the full parse. Any
            // other type parses the outer object itself as the FeedInfo, so {"type":3,"title":"t"}
            // fills title from the top level.
            if(feeds.getType().equals("15")){
                feeds.setFeedInfo(ParseFeedInfo.parse(json.optJSONObject("info")));
            }else{
                feeds.setFeedInfo(ParseFeedInfo.parse(json));
            }
            feeds.setUser(ParseUser.parse(json.optJSONObject("user")));
            feeds.setLast_user(ParseUser.parse(json.optJSONObject("last_user")));
        }
        return feeds;
    }

}
