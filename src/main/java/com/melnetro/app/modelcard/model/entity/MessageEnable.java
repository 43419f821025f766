/*
 * Mutable serializable pair of text fields, msg and status, with no defaults or checks.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class MessageEnable implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both stay null until their setters run.
     */
    private String msg, status;
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
