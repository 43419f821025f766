/*
 * Holds a wallet summary: a card count as an int, the main balance as a float, and a description.
 * The remaining amounts (gold coin, income, refund, covenant, agent and crowd income) are kept as
 * strings. Because of these mixed types, userMoney can be used in arithmetic directly while the
 * string amounts must be parsed first. toString lists all nine fields.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Wallet implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * 钱包卡片
     **/
    private int cardNumber;

    /**
     * A float keeps about seven significant digits, so large or precise amounts are rounded on
     * storage. For example, 16777217 is stored as 16777216.
     */
    private float userMoney;
    private String description;
    /**
     * These amounts are strings, unlike userMoney. An unset value is null rather than 0, so
     * convert each one with a null check before summing.
     */
    private String goldCoin;
    private String incomeMoney;
    private String refundMoney;
    private String covenantIncome;
    /**
     * 代言人
     */
    private String agentIncome;
    /**
     * 群聊
     */
    private String crowdIncome;
    /**
     * Returns 0 when no count has been set, since an int field defaults to zero.
     */
    public int getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public float getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(float userMoney) {
        this.userMoney = userMoney;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(String goldCoin) {
        this.goldCoin = goldCoin;
    }

    public String getIncomeMoney() {
        return incomeMoney;
    }

    public void setIncomeMoney(String incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getCovenantIncome() {
        return covenantIncome;
    }

    public void setCovenantIncome(String covenantIncome) {
        this.covenantIncome = covenantIncome;
    }
    public String getAgentIncome() {
        return agentIncome;
    }

    public void setAgentIncome(String agentIncome) {
        this.agentIncome = agentIncome;
    }

    public String getCrowdIncome() {
        return crowdIncome;
    }

    public void setCrowdIncome(String crowdIncome) {
        this.crowdIncome = crowdIncome;
    }

    /**
     * cardNumber and userMoney print unquoted and the string fields in quotes. A fresh instance
     * prints cardNumber=0, userMoney=0.0 and description='null'.
     */
    @Override
    public String toString() {
        return "Wallet{" +
                "cardNumber=" + cardNumber +
                ", userMoney=" + userMoney +
                ", description='" + description + '\'' +
                ", goldCoin='" + goldCoin + '\'' +
                ", incomeMoney='" + incomeMoney + '\'' +
                ", refundMoney='" + refundMoney + '\'' +
                ", covenantIncome='" + covenantIncome + '\'' +
                ", agentIncome='" + agentIncome + '\'' +
                ", crowdIncome='" + crowdIncome + '\'' +
                '}';
    }
}
