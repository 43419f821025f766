/*
 * Mutable serializable value with a getter and setter for each message field and setters alone for
 * host, roomId and secret; no field is validated or defaulted, so each stays null until set.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/** A live-room message as the socket.io rooms carry it. */
public class LiveMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Every field is a String, including timestamp and rewardCount, so ordering or summing them
     * needs parsing first; diection keeps that spelling in getDiection and setDiection, so
     * renaming it changes every caller of those methods.
     */
    private String content, diection, fromRoomId, head_pic, heartType, member, nickName, rewardCount;
    /**
     * fromRoomId and toRoomId are held apart from roomId; nothing here keeps them consistent with
     * each other.
     */
    private String rewardExtra, timestamp, toRoomId, type, uid, host, roomId, secret;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDiection() { return diection; }
    public void setDiection(String diection) { this.diection = diection; }
    public String getFromRoomId() { return fromRoomId; }
    public void setFromRoomId(String fromRoomId) { this.fromRoomId = fromRoomId; }
    public String getHead_pic() { return head_pic; }
    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }
    public String getHeartType() { return heartType; }
    public void setHeartType(String heartType) { this.heartType = heartType; }
    public String getMember() { return member; }
    public void setMember(String member) { this.member = member; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getRewardCount() { return rewardCount; }
    public void setRewardCount(String rewardCount) { this.rewardCount = rewardCount; }
    public String getRewardExtra() { return rewardExtra; }
    public void setRewardExtra(String rewardExtra) { this.rewardExtra = rewardExtra; }
    /**
     * timestamp is opaque text; the class does not check its format.
     */
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getToRoomId() { return toRoomId; }
    public void setToRoomId(String toRoomId) { this.toRoomId = toRoomId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    /**
     * host, roomId and secret have setters but no getters here, so outside of serialization or
     * reflection nothing in this class reads them back.
     */
    public void setHost(String host) { this.host = host; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setSecret(String secret) { this.secret = secret; }
}
