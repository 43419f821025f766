/*
 * Mutable serializable signup entry: name, status and its label, type, uid and user photo have
 * accessor pairs, id and signuptime are set-only, and a User is getter-only.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class SignupUser implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * status and statusName are separate fields; setStatus does not update statusName, so a caller
     * changing one must set both.
     */
    private String name, status, statusName, type, uid, userPhoto, id, signuptime;
    /**
     * user has no setter, so it stays null unless filled by reflection or deserialization; uid is
     * kept apart from it and nothing checks that they match.
     */
    private User user;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getStatusName() { return statusName; }
    public void setStatusName(String statusName) { this.statusName = statusName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public User getUser() { return user; }
    public String getUserPhoto() { return userPhoto; }
    public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
    public void setId(String id) { this.id = id; }
    public void setSignuptime(String signuptime) { this.signuptime = signuptime; }
}
