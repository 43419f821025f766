/*
 * Turns a response holding the keys moka1, moka2 and so on into a list of templates, each a list
 * of integer rows. Keys are read in order until the first missing one: with moka1 and moka3
 * present but no moka2, only moka1 is returned.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseMokaStyle {

    public static List<List<List<Integer>>> parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        List<List<List<Integer>>> mokaLists = new ArrayList<>();
        for (int m = 1; ; m++) {
            JSONArray mokaJson = json.optJSONArray("moka" + m);
            if (mokaJson == null) {
                return mokaLists;
            }
            Logger.log("检测到moka      " + mokaJson);
            List<List<Integer>> templet = new ArrayList<>();
            for (int i = 0; i < mokaJson.length(); i++) {
                JSONArray array = mokaJson.optJSONArray(i);
                List<Integer> list = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    // optInt gives 0 for an element that is not a number.
                    list.add(array.optInt(j));
                }
                templet.add(list);
            }
            mokaLists.add(templet);
        }
    }

}
