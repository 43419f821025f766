/*
 * Serializable record filled through setters alone: content, creation time, its own id, a parent
 * id, an event id, an ip and a uid.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Reply implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * evnetId and prentId keep that spelling in their setters too, so renaming a field changes its
     * setter name and every caller.
     */
    private String content, createline, evnetId, id, ip, prentId, uid;
    public void setContent(String content) { this.content = content; }
    public void setCreateline(String createline) { this.createline = createline; }
    public void setEvnetId(String evnetId) { this.evnetId = evnetId; }
    public void setId(String id) { this.id = id; }
    public void setIp(String ip) { this.ip = ip; }
    public void setPrentId(String prentId) { this.prentId = prentId; }
    public void setUid(String uid) { this.uid = uid; }
}
