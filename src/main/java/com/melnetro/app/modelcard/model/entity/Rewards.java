/*
 * Mutable serializable record: time, description, head picture, nickname, object id and object URL
 * have accessor pairs, object_type is getter-only, and reward_id and uid are set-only.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Rewards implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * create_time is text, so sorting entries by time needs parsing and handling of null.
     */
    private String create_time, description, head_pic, nickname, object_id, object_type, object_url;
    private String reward_id, uid;
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getHead_pic() { return head_pic; }
    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getObject_id() { return object_id; }
    public void setObject_id(String object_id) { this.object_id = object_id; }
    /**
     * object_type has no setter, so it stays null unless filled by reflection or deserialization.
     */
    public String getObject_type() { return object_type; }
    public String getObject_url() { return object_url; }
    public void setObject_url(String object_url) { this.object_url = object_url; }
    /**
     * reward_id and uid are kept but not read back by any method here.
     */
    public void setReward_id(String reward_id) { this.reward_id = reward_id; }
    public void setUid(String uid) { this.uid = uid; }
}
