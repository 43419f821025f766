/*
 * Holds one camera type choice as the tag, money, type and priceDes Strings plus an int position,
 * all moved in and out through plain setters and getters. The class has no constructor and no
 * toString. A new instance therefore has null Strings and position 0, and printing it shows only
 * the default Object text.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class CameraTypeSelect implements Serializable{

    private static final long serialVersionUID = 1L;
    private String tag;
    private String money;
    private String type;
    private String priceDes;
    private int firstTypePostition;

    public int getFirstTypePostition() {
        return firstTypePostition;
    }

    public void setFirstTypePostition(int firstTypePostition) {
        this.firstTypePostition = firstTypePostition;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPriceDes() {
        return priceDes;
    }

    public void setPriceDes(String priceDes) {
        this.priceDes = priceDes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
