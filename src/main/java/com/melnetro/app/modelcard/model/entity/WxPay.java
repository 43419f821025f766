/*
 * Carries the fields of a WeChat prepay answer as plain strings, set one at a time and serialized
 * as a whole. Six fields have both a getter and a setter. result_code, return_code, return_msg and
 * trade_type have setters only, so they can be stored but not read back through this class.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/** WeChat prepay data as ParseWxPay reads it. */
public class WxPay implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * All values are kept as received text. timestamp is also a String, so using it as a number
     * needs a null check and parsing.
     */
    private String appid, mch_id, nonce_str, packageSin, prepay_id, timestamp, result_code, return_code;
    private String return_msg, trade_type;
    public String getAppid() { return appid; }
    public void setAppid(String appid) { this.appid = appid; }
    public String getMch_id() { return mch_id; }
    public void setMch_id(String mch_id) { this.mch_id = mch_id; }
    public String getNonce_str() { return nonce_str; }
    public void setNonce_str(String nonce_str) { this.nonce_str = nonce_str; }
    public String getPackageSin() { return packageSin; }
    public void setPackageSin(String packageSin) { this.packageSin = packageSin; }
    public String getPrepay_id() { return prepay_id; }
    public void setPrepay_id(String prepay_id) { this.prepay_id = prepay_id; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setResult_code(String result_code) { this.result_code = result_code; }
    public void setReturn_code(String return_code) { this.return_code = return_code; }
    public void setReturn_msg(String return_msg) { this.return_msg = return_msg; }
    public void setTrade_type(String trade_type) { this.trade_type = trade_type; }
}
