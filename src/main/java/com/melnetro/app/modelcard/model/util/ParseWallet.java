/*
 * Copies a wallet JSON object into a Wallet, storing the card count as an int, the balance as a
 * float and all income and coin amounts as strings. A null argument returns an empty Wallet.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.Wallet;

import org.json.JSONObject;

public class ParseWallet extends ParseBase {

    public static Wallet parse(JSONObject json) {
        Wallet wallet = new Wallet();
        if (json != null) {

            wallet.setCardNumber(json.optInt("cardNumber"));
            String userMoneyText = json.optString("userMoney");
            // The balance is parsed only when it is non-blank and not the text "null", which is
            // what optString yields for a JSON null. Otherwise the Wallet keeps its default.
            // Non-numeric text throws NumberFormatException out of parse.
            userMoneyText = userMoneyText == null ? "" : userMoneyText.trim();
            if (userMoneyText.length() > 0 && !"null".equals(userMoneyText)) {
                wallet.setUserMoney(Float.parseFloat(userMoneyText));
            }
            wallet.setDescription(json.optString("description"));
            wallet.setGoldCoin(json.optString("goldCoin"));
            wallet.setIncomeMoney(json.optString("incomeMoney"));
            wallet.setRefundMoney(json.optString("refundMoney"));
            wallet.setCovenantIncome(json.optString("covenantIncome"));
            wallet.setAgentIncome(json.optString("agentIncome"));
            wallet.setCrowdIncome(json.optString("crowdIncome"));
        }
        return wallet;
    }

}
