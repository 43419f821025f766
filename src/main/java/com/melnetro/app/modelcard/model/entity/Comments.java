/*
 * A comment record that is write-only in this class: every field, including the reply list, has a
 * setter and none has a getter.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class Comments implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content, createline, head_pic, id, nickname, photoid, type, uid, url, userType, vip;
    /**
     * mReplyList keeps the list reference it is given, with no copy, so later changes to that list
     * show here; it is null until set.
     */
    private List<Reply> mReplyList;
    public void setContent(String content) { this.content = content; }
    public void setCreateline(String createline) { this.createline = createline; }
    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }
    public void setId(String id) { this.id = id; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setPhotoid(String photoid) { this.photoid = photoid; }
    public void setType(String type) { this.type = type; }
    public void setUid(String uid) { this.uid = uid; }
    public void setUrl(String url) { this.url = url; }
    public void setUserType(String userType) { this.userType = userType; }
    public void setVip(String vip) { this.vip = vip; }
    public void setmReplyList(List<Reply> mReplyList) { this.mReplyList = mReplyList; }
}
