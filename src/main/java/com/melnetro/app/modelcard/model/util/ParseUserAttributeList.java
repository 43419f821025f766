/*
 * Parses a JSON array string into a two-level tree of UserAttribute entries. Each top-level item
 * gets its id, name and parentid plus a child list built from its list array, and the children get
 * no list of their own. Empty input returns null rather than an empty list.
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

import com.melnetro.app.modelcard.model.entity.UserAttribute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUserAttributeList extends ParseBase {

    public static ArrayList<UserAttribute> parse(String jsonString) {
        ArrayList<UserAttribute> list = null;
        // Callers must handle null here, which differs from the empty list returned for "[]".
        if (TextUtils.isEmpty(jsonString)) {
            return list;
        }
        list = new ArrayList<UserAttribute>();
        // A JSONException is caught after the list was created, so malformed text returns an empty
        // list and keeps any entries already added.
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                UserAttribute entity = new UserAttribute();
                entity.setId(obj.optString("id"));
                entity.setName(obj.optString("name"));
                entity.setParentid(obj.optString("parentid"));
                JSONArray jsonArray2 = obj.optJSONArray("list");
                ArrayList<UserAttribute> list2 = new ArrayList<UserAttribute>();
                if (jsonArray2 != null) {
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject obj2 = jsonArray2.optJSONObject(j);
                        UserAttribute entity2 = new UserAttribute();
                        entity2.setId(obj2.optString("id"));
                        entity2.setName(obj2.optString("name"));
                        entity2.setParentid(obj2.optString("parentid"));
                        list2.add(entity2);
                    }
                }
                // Every top-level entry gets a non-null child list, which is empty when list is
                // missing.
                entity.setList(list2);
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
