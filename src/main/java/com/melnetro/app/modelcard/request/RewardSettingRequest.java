/*
 * Sends the message-reward switch and amount to the settings path using HTTP_GET, unlike most
 * requests here. The base class handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class RewardSettingRequest extends MokaBaseApi {
    private final String messageRewardIsOn;
    private final String messageReward;
    public RewardSettingRequest(String messageRewardIsOn, String messageReward) {
        super("/ucenter/setting");
        this.messageRewardIsOn = messageRewardIsOn;
        this.messageReward = messageReward;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // Both values are strings sent as given, so their format is set by the caller.
        params.put("message_reward_is_on", messageRewardIsOn);
        params.put("message_reward", messageReward);
        return params;
    };

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }
}
