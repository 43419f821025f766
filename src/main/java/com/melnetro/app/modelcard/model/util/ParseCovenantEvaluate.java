/*
 * Copies the flat string fields of one evaluation JSON object into a new CovenantEvaluate.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.CovenantEvaluate;

import org.json.JSONObject;

/**
 * 解析约拍评价对象
 */
public class ParseCovenantEvaluate extends ParseBase {

    /**
     * Has no null guard, so the caller must pass a non-null object; every field is read with
     * optString, so a missing key becomes an empty string rather than an error.
     */
    public static CovenantEvaluate parse(JSONObject object) {
        CovenantEvaluate covenant = new CovenantEvaluate();

        covenant.setContent(object.optString("content"));
        covenant.setCreate_time(object.optString("create_time"));
        covenant.setEvaluate_id(object.optString("evaluate_id"));
        covenant.setHead_pic(object.optString("head_pic"));
        covenant.setNickname(object.optString("nickname"));
        covenant.setStar_level(object.optString("star_level"));
        covenant.setStatus(object.optString("status"));
        covenant.setTo_uid(object.optString("to_uid"));
        covenant.setUid(object.optString("uid"));
        covenant.setUser_type(object.optString("user_type"));

        return covenant;
    }
}
