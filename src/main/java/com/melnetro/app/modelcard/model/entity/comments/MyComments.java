/*
 * Read-only comment record of ten strings: content, commenter head_pic and nickname, the object_id
 * and object_type it refers to, a cover, a url and createline. With no setters, the fields come
 * only from deserialization or reflection and may be null.
 */
package com.melnetro.app.modelcard.model.entity.comments;

import java.io.Serializable;

public class MyComments implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content, cover_url, createline, head_pic, id, nickname, object_id, object_type, type, url;
    public String getContent() { return content; }
    public String getCover_url() { return cover_url; }
    public String getCreateline() { return createline; }
    public String getHead_pic() { return head_pic; }
    public String getId() { return id; }
    public String getNickname() { return nickname; }
    public String getObject_id() { return object_id; }
    public String getObject_type() { return object_type; }
    public String getType() { return type; }
    public String getUrl() { return url; }
}
