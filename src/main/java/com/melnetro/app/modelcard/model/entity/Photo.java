/*
 * Mutable serializable photo record with accessor pairs for most fields: text counts and
 * coordinates, lists of comments, tags, like users, reward users and goodusers, and like and
 * reward flags. The reward amount, reward times, reward user count and total reward are set-only.
 * A nested Goodusers type pairs a User with a timestamp and image. Nothing is validated or
 * derived, and every list is null until set.
 */
package com.melnetro.app.modelcard.model.entity;

import com.melnetro.app.modelcard.model.entity.comments.FeedComments;
import java.io.Serializable;
import java.util.List;

/** A photo as ParsePhoto reads it; AlbumPhoto and FeedInfo extend it. */
public class Photo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Serializing a Photo writes this list, so if any FeedComments element is not serializable,
     * writeObject throws NotSerializableException.
     */
    private List<FeedComments> commentList;
    /**
     * Counts such as commentscount, likecount and goodsCount are text, and no list setter updates
     * them, so whoever changes a list must adjust the matching count.
     */
    private String commentscount, createline, detail, favoritecount, goodsCount, goodsuserCount, height, id;
    /**
     * latitude and longitude are kept as text, so distance math must parse them and handle null
     * when absent.
     */
    private String latitude, likecount, longitude, nickname, status, title, type, uid, url, viewNumber;
    private String width, rewardTimes, rewarduserCount;
    /**
     * Setters keep the caller's list by reference, so later changes to that list show through the
     * getters.
     */
    private List<Goodusers> goodusers;
    private List<User> likeUsers, rewardUsers;
    private List<String> tags;
    /**
     * Both flags default to false, so an unfilled photo reads as not liked and not rewarded.
     */
    private boolean like, isRewarded;
    /**
     * Both default to 0; float keeps about seven significant digits.
     */
    private float rewardAmount, totalReward;
    public List<FeedComments> getCommentList() { return commentList; }
    public void setCommentList(List<FeedComments> commentList) { this.commentList = commentList; }
    public String getCommentscount() { return commentscount; }
    public void setCommentscount(String commentscount) { this.commentscount = commentscount; }
    public String getCreateline() { return createline; }
    public void setCreateline(String createline) { this.createline = createline; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getFavoritecount() { return favoritecount; }
    public void setFavoritecount(String favoritecount) { this.favoritecount = favoritecount; }
    public String getGoodsCount() { return goodsCount; }
    public void setGoodsCount(String goodsCount) { this.goodsCount = goodsCount; }
    public String getGoodsuserCount() { return goodsuserCount; }
    public void setGoodsuserCount(String goodsuserCount) { this.goodsuserCount = goodsuserCount; }
    public List<Goodusers> getGoodusers() { return goodusers; }
    public void setGoodusers(List<Goodusers> goodusers) { this.goodusers = goodusers; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public List<User> getLikeUsers() { return likeUsers; }
    public void setLikeUsers(List<User> likeUsers) { this.likeUsers = likeUsers; }
    public String getLikecount() { return likecount; }
    public void setLikecount(String likecount) { this.likecount = likecount; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public List<User> getRewardUsers() { return rewardUsers; }
    public void setRewardUsers(List<User> rewardUsers) { this.rewardUsers = rewardUsers; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getViewNumber() { return viewNumber; }
    public void setViewNumber(String viewNumber) { this.viewNumber = viewNumber; }
    public String getWidth() { return width; }
    public void setWidth(String width) { this.width = width; }
    public boolean isLike() { return like; }
    public void setLike(boolean like) { this.like = like; }
    public boolean isRewarded() { return isRewarded; }
    public void setIsRewarded(boolean isRewarded) { this.isRewarded = isRewarded; }
    /**
     * These four reward fields have setters but no getters in this class, and being private they
     * are not readable from subclasses either.
     */
    public void setRewardAmount(float rewardAmount) { this.rewardAmount = rewardAmount; }
    public void setRewardTimes(String rewardTimes) { this.rewardTimes = rewardTimes; }
    public void setRewarduserCount(String rewarduserCount) { this.rewarduserCount = rewarduserCount; }
    public void setTotalReward(float totalReward) { this.totalReward = totalReward; }
    /**
     * Goodusers pairs a User with createline and vgoods_img; only user can be replaced after
     * filling.
     */
    public static class Goodusers implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * createline is text, so ordering Goodusers entries by time needs parsing.
         */
        private String createline, vgoods_img;
        private User user;
        public String getCreateline() { return createline; }
        public User getUser() { return user; }
        public void setUser(User user) { this.user = user; }
        public String getVgoods_img() { return vgoods_img; }
    }
}
