/*
 * One feed entry holding two User references, user and last_user, plus a FeedInfo and its id,
 * type, time and distance as Strings. status can only be set.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/** A feed entry as ParseFeeds reads it: the user and the FeedInfo it shows. */
public class Feeds implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * distance is a String, so sorting or comparing entries by it needs parsing first; an unset
     * value is null.
     */
    private String createline, distance, id, type, status;
    private FeedInfo feedInfo;
    /**
     * last_user is a second User beside the entry's own user, and either one stays null until set.
     */
    private User last_user, user;
    public String getCreateline() { return createline; }
    public void setCreateline(String createline) { this.createline = createline; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public FeedInfo getFeedInfo() { return feedInfo; }
    public void setFeedInfo(FeedInfo feedInfo) { this.feedInfo = feedInfo; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public User getLast_user() { return last_user; }
    public void setLast_user(User last_user) { this.last_user = last_user; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public void setStatus(String status) { this.status = status; }
}
