/*
 * Serializable, getter-only holder of text fields: amount, callback and its data, description,
 * title, type and a web pay target id and type.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class JsPayDoamin implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * amount is kept as text, so callers must parse it before any arithmetic; every field is null
     * until filled by reflection or deserialization.
     */
    private String amount, callback, callbackdata, description, title, type, webPayTargetID;
    private String webPayTargetType;
    public String getAmount() { return amount; }
    public String getCallback() { return callback; }
    public String getCallbackdata() { return callbackdata; }
    public String getDescription() { return description; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getWebPayTargetID() { return webPayTargetID; }
    public String getWebPayTargetType() { return webPayTargetType; }
}
