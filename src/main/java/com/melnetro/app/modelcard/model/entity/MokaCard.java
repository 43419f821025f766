/*
 * Mutable serializable card record: introduce, remark, photo id and photo URL have getters and
 * setters, while isOwer and uid are set-only.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class MokaCard implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * isOwer is a String, not a boolean, so any test on it is a string comparison; uid is stored
     * as given.
     */
    private String introduce, photoId, photoUrl, remark, isOwer, uid;
    public String getIntroduce() { return introduce; }
    public void setIntroduce(String introduce) { this.introduce = introduce; }
    public String getPhotoId() { return photoId; }
    public void setPhotoId(String photoId) { this.photoId = photoId; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setIsOwer(String isOwer) { this.isOwer = isOwer; }
    public void setUid(String uid) { this.uid = uid; }
}
