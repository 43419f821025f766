/*
 * Holds one chat message as Strings plus an int type. compareTo turns both chatTime strings into
 * longs through Message.time and compares those longs. serveerMessageId is the one field with a
 * getter but no setter.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/** A city chat message as the message table stores it; sorts oldest first by chatTime. */
public class ChatEntity implements Serializable, Comparable<ChatEntity> {
    private static final long serialVersionUID = 1L;
    /**
     * isSee and isSend are String flags, not booleans, and mediaLength and both location
     * coordinates are Strings too, so callers parse them before use.
     */
    private String chatTime, content, fromId, id, isSee, isSend, locationx, locationy, mediaLength;
    /**
     * serveerMessageId has only a getter, so it stays null unless reflection fills it.
     */
    private String serveerMessageId, thumbmediaurl, toId, userImg;
    /**
     * type is an int and reads 0 when never set.
     */
    private int type;
    public String getChatTime() { return chatTime; }
    public void setChatTime(String chatTime) { this.chatTime = chatTime; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getFromId() { return fromId; }
    public void setFromId(String fromId) { this.fromId = fromId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIsSee() { return isSee; }
    public void setIsSee(String isSee) { this.isSee = isSee; }
    public String getIsSend() { return isSend; }
    public void setIsSend(String isSend) { this.isSend = isSend; }
    public String getLocationx() { return locationx; }
    public void setLocationx(String locationx) { this.locationx = locationx; }
    public String getLocationy() { return locationy; }
    public void setLocationy(String locationy) { this.locationy = locationy; }
    public String getMediaLength() { return mediaLength; }
    public void setMediaLength(String mediaLength) { this.mediaLength = mediaLength; }
    public String getServeerMessageId() { return serveerMessageId; }
    public String getThumbmediaurl() { return thumbmediaurl; }
    public void setThumbmediaurl(String thumbmediaurl) { this.thumbmediaurl = thumbmediaurl; }
    public String getToId() { return toId; }
    public void setToId(String toId) { this.toId = toId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUserImg() { return userImg; }
    public void setUserImg(String userImg) { this.userImg = userImg; }
    /**
     * Long.compare returns the sign directly, so two far-apart times cannot overflow the way
     * subtracting and casting to int could. Equal times compare as 0, so the sort decides the
     * order among messages with the same chatTime. A null or odd chatTime goes to Message.time as
     * it is, so how it orders depends on that method.
     */
    @Override
    public int compareTo(ChatEntity other) { return Long.compare(Message.time(chatTime), Message.time(other.chatTime)); }
}
