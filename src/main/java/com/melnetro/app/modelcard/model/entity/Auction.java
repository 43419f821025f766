/*
 * Carries one auction as data: prices, counts and times as Strings, plus the publisher, the video,
 * tags, photos, comments, users who liked it and the bidders as nested Auctor objects. Getters and
 * setters pass the stored references in and out without copying, so a list taken from a getter is
 * the same list this Auction holds. Each field is null until a setter or deserializer fills it,
 * except currentTimestamp, which starts at 0. toString renders every field, showing the nested
 * lists through their elements' own toString.
 */
package com.melnetro.app.modelcard.model.entity;

import com.melnetro.app.modelcard.model.entity.comments.AuctionComments;

import java.io.Serializable;
import java.util.List;

public class Auction implements Serializable {

    private static final long serialVersionUID = 1L;

    private String auction_id;

    /**
     * Combining numeric Strings such as last_price and up_range requires parsing them first,
     * because "5" + "10" concatenates to "510".
     */
    private String initial_price;
    private String up_range;
    private String view_number;
    private String auction_number;
    private String last_price;
    /**
     * Declared as Object, so it holds whatever shape the source supplies. With Gson, a JSON number
     * arrives as a Double, a JSON object as a Map and an array as a List, so callers must check
     * the type before using it.
     */
    private Object last_income;
    private String create_time;
    private String start_time;
    private String end_time;
    /**
     * This is the only primitive field, so it is never null. A value of 0 means it was never set,
     * and nothing here derives it from start_time or end_time.
     */
    private long currentTimestamp;
    private String auction_description;
    private String code;
    private String opCode;
    private String opName;
    private String statusName;
    private User publisher;
    /**
     * Typed as a Video object rather than a String, and null when none has been set.
     */
    private Video video_url;
    private String log_status;
    private List<String> tags;
    private List<Photo> img_urls;
    /**
     * A String rather than a boolean, so checks must compare its text; nothing in this class keeps
     * it consistent with likeusers.
     */
    private String isLike;
    private List<AuctionComments> comments;
    private List<User> likeusers;
    /**
     * Each element is an inner Auctor instance tied to an enclosing Auction.
     */
    private List<Auctor> auctors;

    public String getAuction_id() {
        return auction_id;
    }

    public void setAuction_id(String auction_id) {
        this.auction_id = auction_id;
    }

    public String getInitial_price() {
        return initial_price;
    }

    public void setInitial_price(String initial_price) {
        this.initial_price = initial_price;
    }

    public String getUp_range() {
        return up_range;
    }

    public void setUp_range(String up_range) {
        this.up_range = up_range;
    }

    public String getView_number() {
        return view_number;
    }

    public void setView_number(String view_number) {
        this.view_number = view_number;
    }

    public String getAuction_number() {
        return auction_number;
    }

    public void setAuction_number(String auction_number) {
        this.auction_number = auction_number;
    }

    public String getLast_price() {
        return last_price;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public Object getLast_income() {
        return last_income;
    }

    public void setLast_income(Object last_income) {
        this.last_income = last_income;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public String getAuction_description() {
        return auction_description;
    }

    public void setAuction_description(String auction_description) {
        this.auction_description = auction_description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public User getPublisher() {
        return publisher;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public Video getVideo_url() {
        return video_url;
    }

    public void setVideo_url(Video video_url) {
        this.video_url = video_url;
    }

    public String getLog_status() {
        return log_status;
    }

    public void setLog_status(String log_status) {
        this.log_status = log_status;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<Photo> getImg_urls() {
        return img_urls;
    }

    public void setImg_urls(List<Photo> img_urls) {
        this.img_urls = img_urls;
    }

    public List<Auctor> getAuctors() {
        return auctors;
    }

    public void setAuctors(List<Auctor> auctors) {
        this.auctors = auctors;
    }

    public List<User> getLikeusers() {
        return likeusers;
    }

    public void setLikeusers(List<User> likeusers) {
        this.likeusers = likeusers;
    }

    public List<AuctionComments> getComments() {
        return comments;
    }

    public void setComments(List<AuctionComments> comments) {
        this.comments = comments;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    @Override
    public String toString() {
        // Lists all twenty-five fields in declaration order. String fields are quoted, while
        // last_income, currentTimestamp and the objects and lists are printed bare.
        return "Auction{" +
                "auction_id='" + auction_id + '\'' +
                ", initial_price='" + initial_price + '\'' +
                ", up_range='" + up_range + '\'' +
                ", view_number='" + view_number + '\'' +
                ", auction_number='" + auction_number + '\'' +
                ", last_price='" + last_price + '\'' +
                ", last_income=" + last_income +
                ", create_time='" + create_time + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", currentTimestamp=" + currentTimestamp +
                ", auction_description='" + auction_description + '\'' +
                ", code='" + code + '\'' +
                ", opCode='" + opCode + '\'' +
                ", opName='" + opName + '\'' +
                ", statusName='" + statusName + '\'' +
                ", publisher=" + publisher +
                ", video_url=" + video_url +
                ", log_status='" + log_status + '\'' +
                ", tags=" + tags +
                ", img_urls=" + img_urls +
                ", isLike='" + isLike + '\'' +
                ", comments=" + comments +
                ", likeusers=" + likeusers +
                ", auctors=" + auctors +
                '}';
    }

    /**
     * A non-static inner class, so creating one requires an existing Auction, as in auction.new
     * Auctor(). Each Auctor keeps a hidden reference to that Auction, and Java serialization of an
     * Auctor writes the enclosing Auction along with it. All of its fields are Strings, null until
     * set.
     */
    public class Auctor implements Serializable {
        private static final long serialVersionUID = 1L;

        private String uid;
        private String nickname;
        private String head_pic;
        private String auction_price;
        private String earn;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getAuction_price() {
            return auction_price;
        }

        public void setAuction_price(String auction_price) {
            this.auction_price = auction_price;
        }

        public String getEarn() {
            return earn;
        }

        public void setEarn(String earn) {
            this.earn = earn;
        }

        @Override
        public String toString() {
            // earn is printed without quotes, unlike the other fields, so a null earn and the text
            // "null" look the same in the output.
            return "Auctor{" +
                    "uid='" + uid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", head_pic='" + head_pic + '\'' +
                    ", auction_price='" + auction_price + '\'' +
                    ", earn=" + earn +
                    '}';
        }
    }
}
