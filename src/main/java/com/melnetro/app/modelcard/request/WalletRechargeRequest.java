/*
 * Starts a wallet recharge. A GET to /wallet/recharge carries the recharge type, money, coin and
 * payment info, and the reply's data object becomes a WxPay through ParseWxPay. parseResponse lets
 * JSONException propagate, while parse catches it and returns null.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.model.util.ParseWxPay;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletRechargeRequest extends MokaBaseApi {
    private final String rechargeType;
    private final String money;
    private final String payInfo;
    private final String coin;

    /**
     * In this constructor, coin comes before payInfo, although the fields and request parameters
     * list payInfo first; swapping the call arguments would send each value under the other key.
     */
    public WalletRechargeRequest(String rechargeType, String money, String coin, String payInfo) {
        super("/wallet/recharge");
        this.rechargeType = rechargeType;
        this.money = money;
        this.payInfo = payInfo;
        this.coin = coin;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("recharge_type", rechargeType);
        params.put("money", money);
        params.put("pay_info", payInfo);
        params.put("coin", coin);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return new WalletRechargeResponse(jsonObject);
    }

    public WalletRechargeResponse parse(JSONObject response) {
        WalletRechargeResponse result = null;
        try {
            result = new WalletRechargeResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public class WalletRechargeResponse extends BasicResponse {
        public final WxPay wxPay;
        public WalletRechargeResponse(JSONObject json) throws JSONException {
            super(json);
            // Writes the whole reply, payment data included, to the debug log before parsing.
            Logger.debug(json.toString());
            // optJSONObject passes null to ParseWxPay when data is missing.
            wxPay = ParseWxPay.parse(json.optJSONObject("data"));
        }
    }
}
