/*
 * Serializable record of creation time, description, image, an id, the source object's id and
 * type, a settable fromUser and a nested ObjectDataBean with a cover URL and URL.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class MyVirtualGood implements Serializable {
    private static final long serialVersionUID = 1L;
    private String create_time, description, from_object_id, from_object_type, uvg_id, vgoods_img;
    /**
     * fromUser is the only field with a setter, so it can be attached after the rest are filled.
     */
    private User fromUser;
    private ObjectDataBean objectData;
    public String getCreate_time() { return create_time; }
    public String getDescription() { return description; }
    public User getFromUser() { return fromUser; }
    public void setFromUser(User fromUser) { this.fromUser = fromUser; }
    public String getFrom_object_id() { return from_object_id; }
    public String getFrom_object_type() { return from_object_type; }
    public ObjectDataBean getObjectData() { return objectData; }
    public String getUvg_id() { return uvg_id; }
    public String getVgoods_img() { return vgoods_img; }
    /**
     * ObjectDataBean is read-only; getObjectData() is null unless filled, so null-check it before
     * reading cover_url or url.
     */
    public static class ObjectDataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String cover_url, url;
        public String getCover_url() { return cover_url; }
        public String getUrl() { return url; }
    }
}
