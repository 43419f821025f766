/*
 * Turns JSON array text into a list of Covenant by handing each element to ParseCovenant, and
 * always returns a list object, never null.
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

import com.melnetro.app.modelcard.model.entity.Covenant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 解析Covenant列表: each element of the JSON array goes through ParseCovenant. Empty or
 * unparsable text gives an empty list.
 */
public class ParseCovenantList extends ParseBase {

    public static List<Covenant> parse(String response) {
        List<Covenant> covenants = new ArrayList<Covenant>();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    // optString renders a nested object element as its JSON text, which
                    // ParseCovenant parses again. A null result is skipped, so the list can be
                    // shorter than the array.
                    Covenant covenant = ParseCovenant.parse(array.optString(i));
                    if (covenant != null) {
                        covenants.add(covenant);
                    }
                }
            } catch (JSONException e) {
                // The error is only printed and the list is still returned, so a caller cannot
                // tell bad text from an empty array.
                e.printStackTrace();
            }
        }
        return covenants;
    }
}
