/*
 * Turns a raw JSON string into a Covenant. Flat fields are copied one by one, then three nested
 * parts are built: the opName and processNames maps keyed 1 to 4, and the album_content object
 * mapped through Gson into a CamerSetContent. Each nested part sits in its own try block, so a bad
 * nested value leaves only that part unset while the flat fields and the other parts still arrive.
 * The result is null when the input is empty or is not a JSON object.
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.CamerSetContent;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Covenant对象
 */
public class ParseCovenant extends ParseBase {

    /**
     * Returns null for a null or empty string. It also returns null when the JSONObject
     * constructor rejects the text, because that throws before the Covenant is created and the
     * catch then falls through to the return.
     */
    public static Covenant parse(String response) {
        Covenant covenant = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);

                covenant = new Covenant();
                // Each optString read yields an empty string for a missing key, so absent flat
                // fields never stop parsing.
                covenant.setCovenant_id(obj.optString("covenant_id"));
                covenant.setCovenant_time(obj.optString("covenant_time"));
                covenant.setCreate_time(obj.optString("create_time"));
                covenant.setHead_pic(obj.optString("head_pic"));
                covenant.setMark(obj.optString("mark"));
                covenant.setMoney(obj.optString("money"));
                covenant.setNickname(obj.optString("nickname"));
                covenant.setTaskName(obj.optString("taskName"));
                covenant.setTitle(obj.optString("title"));
                covenant.setTo_head_pic(obj.optString("to_head_pic"));
                covenant.setTo_nickname(obj.optString("to_nickname"));
                covenant.setTo_uid(obj.optString("to_uid"));
                covenant.setUid(obj.optString("uid"));
                covenant.setUpdate_time(obj.optString("update_time"));
                covenant.setOpCode(obj.optString("opCode"));
                covenant.setStatusName(obj.optString("statusName"));
                covenant.setSex(obj.optString("sex"));        
                covenant.setPay_status(obj.optString("pay_status"));
                // processStep is the only integer field here; a missing or non-numeric value
                // becomes 0.
                covenant.setProcessStep(obj.optInt("processStep"));
                covenant.setAccept_time(obj.optString("accept_time"));
                covenant.setTo_user_sex(obj.optString("to_user_sex"));
                covenant.setUser_type(obj.optString("user_type"));
                covenant.setStatus(obj.optString("status"));
                covenant.setTo_type(obj.optString("to_type"));
                covenant.setOver_time(obj.optString("over_time"));
                covenant.setBail_time(obj.optString("bail_time"));
                covenant.setCovenant_tips(obj.optString("covenant_tips"));
                covenant.setJoin_time(obj.optString("join_time"));
                covenant.setUser_sex(obj.optString("user_sex"));
                covenant.setTo_sex(obj.optString("to_sex"));
                covenant.setObject_id(obj.optString("object_id"));
                covenant.setObject_type(obj.optString("object_type"));
                // 是否可以取消
                covenant.setCancel_enable(obj.optString("cancel_enable"));
                covenant.setCovenant_title(obj.optString("covenant_title"));

                try {
                    // If opName is missing or not an object, opNameJson is null and the first
                    // optString call throws; the catch absorbs it, setOpName is never called, and
                    // parsing moves on.
                    JSONObject opNameJson = obj.optJSONObject("opName");
                    Map<Integer, String> opNameMap = new HashMap<Integer, String>();
                    // Only keys "1" to "4" are read; values are trimmed and blank ones dropped, so
                    // {"1":" Accept ","2":"  "} gives the map {1=Accept}.
                    for (int i = 1; i <= 4; i++) {
                        String opName = opNameJson.optString(String.valueOf(i));
                        if (opName != null && opName.trim().length() > 0) {
                            opNameMap.put(i, opName.trim());
                        }
                    }
                    covenant.setOpName(opNameMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Same rule as opName: keys "1" to "4", values trimmed, blanks skipped, and a
                    // missing object leaves processNames unset.
                    JSONObject processNamesJson = obj.optJSONObject("processNames");
                    Map<Integer, String> processNamesMap = new HashMap<Integer, String>();
                    for (int i = 1; i <= 4; i++) {
                        String processName = processNamesJson.optString(String.valueOf(i));
                        if (processName != null && processName.trim().length() > 0) {
                            processNamesMap.put(i, processName.trim());
                        }
                    }
                    covenant.setProcessNames(processNamesMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // album_content is optional; when present its JSON text is handed to Gson, and
                    // a Gson failure is caught here without touching the fields already set.
                    JSONObject picObj = obj.optJSONObject(("album_content"));
                    if (picObj != null) {
                        Gson gson = new Gson();
                        if (StringUtils.isNonEmpty((picObj.toString()))) {
                            CamerSetContent camerSetContent = gson.fromJson(picObj.toString(), CamerSetContent.class);
                            covenant.setCamerSetContent(camerSetContent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return covenant;
    }
}
