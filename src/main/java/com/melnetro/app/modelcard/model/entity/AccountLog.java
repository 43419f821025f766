/*
 * Holds one account log entry as String fields. coin, create_time, description, income and money
 * can be read back; every other field only has a setter.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class AccountLog implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Every amount, id and time is a String, so callers parse coin, income, money and points
     * before any arithmetic; an unset field stays null.
     */
    private String coin, create_time, description, income, money, from_uid, logid, object_id, object_type;
    private String points, to_uid, type, uid;
    public String getCoin() { return coin; }
    public void setCoin(String coin) { this.coin = coin; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getIncome() { return income; }
    public void setIncome(String income) { this.income = income; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    /**
     * From here down the setters fill fields that no getter in this class returns, so nothing
     * shown reads them back.
     */
    public void setFrom_uid(String from_uid) { this.from_uid = from_uid; }
    public void setLogid(String logid) { this.logid = logid; }
    public void setObject_id(String object_id) { this.object_id = object_id; }
    public void setObject_type(String object_type) { this.object_type = object_type; }
    public void setPoints(String points) { this.points = points; }
    public void setTo_uid(String to_uid) { this.to_uid = to_uid; }
    public void setType(String type) { this.type = type; }
    public void setUid(String uid) { this.uid = uid; }
}
