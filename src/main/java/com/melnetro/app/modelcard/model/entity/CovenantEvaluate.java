/*
 * An evaluation entry. Content, time, head picture, nickname, star level and uid can be read and
 * written, while evaluate_id, status, to_uid and user_type can only be set.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class CovenantEvaluate implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * star_level is a String, so showing it as a rating means parsing it first; an unset value
     * stays null.
     */
    private String content, create_time, head_pic, nickname, star_level, uid, evaluate_id, status, to_uid;
    private String user_type;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getHead_pic() { return head_pic; }
    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getStar_level() { return star_level; }
    public void setStar_level(String star_level) { this.star_level = star_level; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    /**
     * The setters from here down fill fields that no getter in this class returns.
     */
    public void setEvaluate_id(String evaluate_id) { this.evaluate_id = evaluate_id; }
    public void setStatus(String status) { this.status = status; }
    public void setTo_uid(String to_uid) { this.to_uid = to_uid; }
    public void setUser_type(String user_type) { this.user_type = user_type; }
}
