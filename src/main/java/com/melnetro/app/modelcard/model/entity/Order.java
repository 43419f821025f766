/*
 * Serializable record filled through setters alone: ids, money, payment status, remark and several
 * time fields, all as text.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Order implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Times such as create_time, start_time, deadline and expire_time are unparsed text, so no
     * ordering between them is checked here.
     */
    private String create_time, deadline, expire_time, money, order_id, pay_status, remark, start_time, uid;
    private String update_time;
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public void setDeadline(String deadline) { this.deadline = deadline; }
    public void setExpire_time(String expire_time) { this.expire_time = expire_time; }
    /**
     * money is stored as given text; no rounding, currency or sign check happens.
     */
    public void setMoney(String money) { this.money = money; }
    public void setOrder_id(String order_id) { this.order_id = order_id; }
    public void setPay_status(String pay_status) { this.pay_status = pay_status; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public void setUid(String uid) { this.uid = uid; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
}
