/*
 * Converts a JSON object into an Order by copying ten string fields. A null object returns null
 * rather than an empty Order, so callers must check the result.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.Order;

import org.json.JSONObject;

public class ParseOrder extends ParseBase {
    public static Order parse(JSONObject json) {
        Order order = null;
        if (json != null) {
            order = new Order();
            order.setMoney(json.optString("money"));
            order.setDeadline(json.optString("deadline"));
            order.setCreate_time(json.optString("create_time"));
            order.setExpire_time(json.optString("expire_time"));
            order.setOrder_id(json.optString("order_id"));
            order.setPay_status(json.optString("pay_status"));
            order.setRemark(json.optString("remark"));
            order.setStart_time(json.optString("start_time"));
            order.setUid(json.optString("uid"));
            order.setUpdate_time(json.optString("update_time"));
        }
        return order;
    }
}
