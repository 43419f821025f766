/*
 * Serializable, getter-only snapshot of a user list: a total count and a list of UsersBean
 * entries, each with head_pic, nickname, num and uid.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class LiveUserListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * all_count is text and is not tied to users.size(), so the two can differ.
     */
    private String all_count;
    private List<UsersBean> users;
    public String getAll_count() { return all_count; }
    /**
     * Returns the held list itself, or null when none was filled, so null-check before iterating.
     */
    public List<UsersBean> getUsers() { return users; }
    public static class UsersBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String head_pic, nickname, num, uid;
        public String getHead_pic() { return head_pic; }
        public String getNickname() { return nickname; }
        public String getNum() { return num; }
        public String getUid() { return uid; }
    }
}
