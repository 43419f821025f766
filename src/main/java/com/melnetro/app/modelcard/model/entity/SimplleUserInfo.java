/*
 * Read-only pair of head_pic and nickname strings; without setters, values arrive only through
 * deserialization or reflection.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class SimplleUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String head_pic, nickname;
    public String getHead_pic() { return head_pic; }
    public String getNickname() { return nickname; }
}
