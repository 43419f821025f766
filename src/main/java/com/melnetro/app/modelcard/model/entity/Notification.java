/*
 * Mutable serializable notice: most text fields have getter and setter pairs, msgcount, msgtype
 * and total are getter-only, and type and isshowbar are ints.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Notification implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content, createline, msgcount, msgtype, nid, title, total, url;
    /**
     * type and isshowbar default to 0 until set, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int type, isshowbar;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateline() { return createline; }
    public void setCreateline(String createline) { this.createline = createline; }
    public String getMsgcount() { return msgcount; }
    public String getMsgtype() { return msgtype; }
    public String getNid() { return nid; }
    public void setNid(String nid) { this.nid = nid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTotal() { return total; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * Returns the stored int, not a boolean, so a flag test has to compare it with a number such
     * as 0.
     */
    public int isShowbar() { return isshowbar; }
    public void setIsshowbar(int isshowbar) { this.isshowbar = isshowbar; }
}
