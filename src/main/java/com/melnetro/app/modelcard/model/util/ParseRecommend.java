/*
 * Turns a JSON array of recommendation entries into Recommend objects. It copies ten string fields
 * and attaches a User built by ParseUser.parse from the nested user object.
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

import com.melnetro.app.modelcard.model.entity.Recommend;
import com.melnetro.app.modelcard.model.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseRecommend extends ParseBase {

    public static ArrayList<Recommend> parse(String response) {

        // Null or empty text returns null. Text that is not a JSON array has its exception printed
        // and returns an empty list.
        if(TextUtils.isEmpty(response)){
            return null;
        }
        ArrayList<Recommend> recommends = new ArrayList<Recommend>();

        try {
            JSONArray jsonArray = new JSONArray(response);

            if (jsonArray != null && jsonArray.length() > 0) {
                for(int i=0; i<jsonArray.length(); i++){
                    // Only JSONException is caught, so an array element that is not an object
                    // makes json null and the optString call below throw out of the method.
                    JSONObject json = jsonArray.optJSONObject(i);

                    Recommend r = new Recommend();

                    r.setId(json.optString("id"));
                    r.setCategory(json.optString("category"));
                    r.setJump(json.optString("jump"));
                    r.setPic(json.optString("pic"));
                    r.setTitle(json.optString("title"));
                    r.setCreateline(json.optString("createline"));

                    r.setUid(json.optString("uid"));
                    r.setType(json.optString("type"));
                    r.setObject_type(json.optString("object_type"));
                    r.setVideo_url(json.optString("video_url"));

                    // When the user key is missing or not an object, ParseUser.parse receives
                    // null.
                    User user = ParseUser.parse(json.optJSONObject("user"));
                    r.setUser(user);

                    recommends.add(r);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recommends;
    }

}
