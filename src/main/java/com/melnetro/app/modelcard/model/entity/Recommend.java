/*
 * Mutable serializable entry: category, jump, object type, picture, title, video URL and a User
 * have accessor pairs, while createline, id, type and uid are set-only.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Recommend implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * All values are text, so any dispatch on jump or object_type means comparing strings.
     */
    private String category, jump, object_type, pic, title, video_url, createline, id, type, uid;
    private User user;
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getJump() { return jump; }
    public void setJump(String jump) { this.jump = jump; }
    public String getObject_type() { return object_type; }
    public void setObject_type(String object_type) { this.object_type = object_type; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * user is a separate User object stored by reference, null unless set.
     */
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public String getVideo_url() { return video_url; }
    public void setVideo_url(String video_url) { this.video_url = video_url; }
    /**
     * These four setters have no matching getters here; outside of serialization or reflection
     * nothing in this class reads the values back.
     */
    public void setCreateline(String createline) { this.createline = createline; }
    public void setId(String id) { this.id = id; }
    public void setType(String type) { this.type = type; }
    public void setUid(String uid) { this.uid = uid; }
}
