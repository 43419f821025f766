/*
 * A card record whose card_name and free_money can be read and written, while every other field
 * has only a setter.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Card implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * free_money is a String, so any sum or comparison needs parsing first. statusName is a field
     * separate from status, so setting one leaves the other unchanged.
     */
    private String card_name, free_money, card_id, card_img, create_time, expired_time, status, statusName;
    private String type, ucid, uid;
    public String getCard_name() { return card_name; }
    public void setCard_name(String card_name) { this.card_name = card_name; }
    public String getFree_money() { return free_money; }
    public void setFree_money(String free_money) { this.free_money = free_money; }
    /**
     * From here on the setters write fields that no getter in this class returns.
     */
    public void setCard_id(String card_id) { this.card_id = card_id; }
    public void setCard_img(String card_img) { this.card_img = card_img; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public void setExpired_time(String expired_time) { this.expired_time = expired_time; }
    public void setStatus(String status) { this.status = status; }
    public void setStatusName(String statusName) { this.statusName = statusName; }
    public void setType(String type) { this.type = type; }
    public void setUcid(String ucid) { this.ucid = ucid; }
    public void setUid(String uid) { this.uid = uid; }
}
