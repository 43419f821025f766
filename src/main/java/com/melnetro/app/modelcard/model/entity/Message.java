/*
 * Mutable serializable conversation entry whose compareTo orders by createline parsed as a long,
 * larger values first, with a lenient parse helper that maps bad input to zero.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/** A conversation of the private messages list; sorts newest first by createline. */
public class Message implements Serializable, Comparable<Message> {
    private static final long serialVersionUID = 1L;
    private String content, count, createline, id, type, uid, height, width;
    private User user;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getCreateline() { return createline; }
    public void setCreateline(String createline) { this.createline = createline; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public void setHeight(String height) { this.height = height; }
    public void setWidth(String width) { this.width = width; }
    /**
     * Reverses the usual order by comparing other's time to this one's: for createline 100 here
     * and 200 in other, compare(200, 100) is 1, so this entry sorts after the other; equal times
     * give 0 and keep input order under a stable sort such as Collections.sort.
     */
    @Override
    public int compareTo(Message other) { return Long.compare(time(other.createline), time(createline)); }
    /**
     * Parses s as a decimal long; null, blank, spaced or non-numeric text yields 0, so such
     * entries sort after every positive time.
     */
    static long time(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException | NullPointerException e) { return 0; }
    }
}
