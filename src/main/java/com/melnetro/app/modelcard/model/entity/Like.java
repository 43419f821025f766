/*
 * Serializable holder written through setters, with no getters in this class.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Like implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * createline is stored as given text; no parsing or format check happens here.
     */
    private String createline, id, ip, photoid, uid;
    public void setCreateline(String createline) { this.createline = createline; }
    public void setId(String id) { this.id = id; }
    public void setIp(String ip) { this.ip = ip; }
    public void setPhotoid(String photoid) { this.photoid = photoid; }
    public void setUid(String uid) { this.uid = uid; }
}
