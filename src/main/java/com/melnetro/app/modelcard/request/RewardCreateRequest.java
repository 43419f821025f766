/*
 * Posts a reward to /reward/create, described by object type and id, reward type, payment info,
 * extra data and a virtual-good id. The reply is read into MessageEnableResponse, which takes
 * status and msg from data.messageEnable. parse catches JSONException and returns null, so
 * parseResponse can return null.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardCreateRequest extends MokaBaseApi{
    private final String objectType;
    private final String objectId;
    private final String rewardType;
    private final String payInfo;
    private final String extData;
    private final String vgoodId;

    public static String typeOne = "1";
    public static String typeTwo = "2";
    public static String typeThree = "3";

    public RewardCreateRequest(String objectType, String objectId, String rewardType, String payInfo, String extData, String vgoodId) {
        super("/reward/create");
        this.objectType = objectType;
        this.objectId = objectId;
        this.rewardType = rewardType;
        this.payInfo = payInfo;
        this.extData = extData;
        this.vgoodId = vgoodId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // Keys here are snake_case, unlike the camelCase field names.
        params.put("object_type", objectType);
        params.put("object_id", objectId);
        params.put("reward_type", rewardType);
        params.put("pay_info", payInfo);
        // Every parameter is put even when its value is null; how RequestParams handles a null
        // value is up to that library.
        params.put("ext_data", extData);
        params.put("vgood_id", vgoodId);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parse(jsonObject);
    }

    public MessageEnableResponse parse(JSONObject response) {
        MessageEnableResponse result = null;
        try {
            result = new MessageEnableResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public class MessageEnableResponse extends BasicResponse {
        public String status;
        public String message;
        public MessageEnableResponse(JSONObject json) throws JSONException {
            super(json);
            // If data is missing, the chained optJSONObject call throws a NullPointerException,
            // which the empty catch absorbs, leaving status and message null. A missing
            // messageEnable object has the same result through the null check.
            try {
                JSONObject dataJson = json.optJSONObject("data").optJSONObject("messageEnable");
                if (null != dataJson) {
                    // optString gives an empty string, not null, when status or msg is absent
                    // inside messageEnable.
                    this.status = dataJson.optString("status");
                    this.message = dataJson.optString("msg");
                }
            } catch (Exception e) {}
        }
    }
}
