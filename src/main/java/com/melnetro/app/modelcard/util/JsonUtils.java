package com.melnetro.app.modelcard.util;

import com.google.gson.Gson;

import org.json.JSONObject;

/** Reads JSON into entities with Gson. A null object or text gives null. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        return json == null ? null : GSON.fromJson(json.toString(), type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : GSON.fromJson(json, type);
    }
}
