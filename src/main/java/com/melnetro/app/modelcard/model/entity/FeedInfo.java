/*
 * Carries one feed item as a serializable bean that extends Photo and adds cover, auction, album
 * and media fields, with nested holder classes for image entries and album settings. Nearly every
 * accessor is a plain get or set; the exceptions are the three timestamp setters, which turn null,
 * blank or the literal text "null" into "0", so the start, end and current timestamps read "0"
 * rather than null when set through them. Album settings form a small tree in which one
 * AlbumSetting holds one Open and one Dynamic. ImageEntity is a static nested class, while
 * AlbumSetting, Open and Dynamic are inner classes tied to an enclosing FeedInfo.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Extends Photo, so fields and accessors inherited from it are left out of the toString below,
 * which lists only fields declared in this class.
 */
public class FeedInfo extends Photo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cover_url;
    private String cover;
    private String feedType;
    private String localPath;// 本地路径

    private String auction_number;
    /**
     * Typed as Photo, the superclass of this class, so an entry may itself be a FeedInfo; the
     * setter keeps the list passed in rather than a copy.
     */
    private List<Photo> img_urls;//拍卖照片列表
    private String auction_description;// 拍品描述
    private String last_price;
    private String initial_price;
    private String pre_price;
    private String up_range;//加价幅度
    private String banner;//封面地址
    private String video_url;//视频地址和音频地址
    /**
     * Primitive int, so an unset auctionTotal reads as 0.
     */
    private int auctionTotal;
    /**
     * 0 + "" evaluates to "0", so before any setter runs the three timestamps already read "0"
     * rather than null, matching what their setters store for empty input.
     */
    private String start_time = 0 + "";//开拍时间-时间戳
    private String end_time = 0 + "";//截止时间 时间戳
    private String currentTimestamp = 0 + "";//当前时间戳
    private String album_genre_name;// 相册类型
    private String num_photos;// 照片数量
    private String settype;// 类型
    private String object_parent_type;// 相册分享对象的对象类型
    private String object_parent_id;// 相册分享对象的对象id
    /**
     * Two image lists exist: images holds ImageEntity values whose id, size and url are strings,
     * while img_urls holds Photo objects; each is set separately and nothing here derives one from
     * the other.
     */
    private List<ImageEntity> images;
    private AlbumSetting album_setting;
    private String price;
    private String setname;
    private String style;
    private String isMiui;
    private String isMoka;
    private String auction_type_name;

    public String getIsMiui() {
        return isMiui;
    }

    public void setIsMiui(String isMiui) {
        this.isMiui = isMiui;
    }

    public String getIsMoka() {
        return isMoka;
    }

    public void setIsMoka(String isMoka) {
        this.isMoka = isMoka;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }

    /**
     * Static nested, so it can be created without a FeedInfo instance. Width, height and sequence
     * are strings, so any sizing or ordering must parse them, since a text sort of sequence values
     * would put "10" before "9".
     */
    public static class ImageEntity implements Serializable{
        private static final long serialVersionUID = 1L;
        private String photoId;
        private String width;
        private String height;
        private String url;
        private String sequence;

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getPhotoId() {
            return photoId;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getAuction_number() {
        return auction_number;
    }

    public void setAuction_number(String auction_number) {
        this.auction_number = auction_number;
    }

    public List<Photo> getImg_urls() {
        return img_urls;
    }

    public void setImg_urls(List<Photo> img_urls) {
        this.img_urls = img_urls;
    }

    public String getAuction_description() {
        return auction_description;
    }

    public void setAuction_description(String auction_description) {
        this.auction_description = auction_description;
    }

    public String getLast_price() {
        return last_price;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }


    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }


    public int getAuctionTotal() {
        return auctionTotal;
    }

    public void setAuctionTotal(int auctionTotal) {
        this.auctionTotal = auctionTotal;
    }

    public String getCurrentTimestamp() {
        return currentTimestamp;
    }

    // 时间戳为空或"null"时记为"0"
    public void setCurrentTimestamp(String currentTimestamp) {
        // The trim is used only for the blank test, so a non-blank value is stored untrimmed, and
        // "null" is matched case-sensitively. Example: null, "" and "   " all store "0", " 123 "
        // is stored with its spaces, and "NULL" is kept as given.
        this.currentTimestamp = (currentTimestamp == null || currentTimestamp.trim().length() == 0 || "null".equals(currentTimestamp)) ? "0" : currentTimestamp;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        // Uses the same rule as setCurrentTimestamp, so code that parses end_time as a number gets
        // 0 rather than an exception when the input was missing; other text, such as "abc", passes
        // through unchanged.
        this.end_time = (end_time == null || end_time.trim().length() == 0 || "null".equals(end_time)) ? "0" : end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        // Uses the same rule for start_time; for example, setStart_time(null) followed by
        // getStart_time() returns "0".
        this.start_time = (start_time == null || start_time.trim().length() == 0 || "null".equals(start_time)) ? "0" : start_time;
    }

    public String getUp_range() {
        return up_range;
    }

    public void setUp_range(String up_range) {
        this.up_range = up_range;
    }

    public String getPre_price() {
        return pre_price;
    }

    public void setInitial_price(String initial_price) {
        this.initial_price = initial_price;
    }

    public String getInitial_price() {
        return initial_price;
    }

    public void setPre_price(String pre_price) {
        this.pre_price = pre_price;
    }


    public String getAlbum_genre_name() {
        return album_genre_name;
    }

    public void setAlbum_genre_name(String album_genre_name) {
        this.album_genre_name = album_genre_name;
    }

    public String getNum_photos() {
        return num_photos;
    }

    public void setNum_photos(String num_photos) {
        this.num_photos = num_photos;
    }

    public AlbumSetting getAlbum_setting() {
        return album_setting;
    }

    public void setAlbum_setting(AlbumSetting album_setting) {
        this.album_setting = album_setting;
    }

    public String getSettype() {
        return settype;
    }

    public void setSettype(String settype) {
        this.settype = settype;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getObject_parent_id() {
        return object_parent_id;
    }

    public void setObject_parent_id(String object_parent_id) {
        this.object_parent_id = object_parent_id;
    }

    public String getObject_parent_type() {
        return object_parent_type;
    }

    public void setObject_parent_type(String object_parent_type) {
        this.object_parent_type = object_parent_type;
    }

    public String getAuction_type_name() {
        return auction_type_name;
    }

    public void setAuction_type_name(String auction_type_name) {
        this.auction_type_name = auction_type_name;
    }

    /**
     * Leaves out images, img_urls, style, isMiui and isMoka, as well as everything inherited from
     * Photo; album_setting prints through AlbumSetting.toString, which nests the output of Open
     * and Dynamic.
     */
    @Override
    public String toString() {
        return "FeedInfo{" +
                "cover_url='" + cover_url + '\'' +
                ", cover='" + cover + '\'' +
                ", feedType='" + feedType + '\'' +
                ", localPath='" + localPath + '\'' +
                ", auction_number='" + auction_number + '\'' +
                ", auction_type_name='" + auction_type_name + '\'' +
                ", auction_description='" + auction_description + '\'' +
                ", last_price='" + last_price + '\'' +
                ", initial_price='" + initial_price + '\'' +
                ", pre_price='" + pre_price + '\'' +
                ", up_range='" + up_range + '\'' +
                ", banner='" + banner + '\'' +
                ", video_url='" + video_url + '\'' +
                ", auctionTotal=" + auctionTotal +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", currentTimestamp='" + currentTimestamp + '\'' +
                ", album_genre_name='" + album_genre_name + '\'' +
                ", num_photos='" + num_photos + '\'' +
                ", object_parent_type='" + object_parent_type + '\'' +
                ", object_parent_id='" + object_parent_id + '\'' +
                ", album_setting=" + album_setting +
                ", price='" + price + '\'' +
                ", setname='" + setname + '\'' +
                ", settype='" + settype + '\'' +
                '}';
    }

    /**
     * Inner, non-static class, so constructing one needs an enclosing FeedInfo, as in feed.new
     * AlbumSetting(), and each instance keeps a hidden reference to it; Java serialization of an
     * AlbumSetting therefore also writes that FeedInfo. Its open and dynamic members are likewise
     * inner classes of FeedInfo, not of AlbumSetting.
     */
    public class AlbumSetting implements Serializable {

        private static final long serialVersionUID = 1L;
        private Open open;
        private Dynamic dynamic;

        public Open getOpen() {
            return open;
        }

        public void setOpen(Open open) {
            this.open = open;
        }

        public Dynamic getDynamic() {
            return dynamic;
        }

        public void setDynamic(Dynamic dynamic) {
            this.dynamic = dynamic;
        }

        @Override
        public String toString() {
            return "AlbumSetting{" +
                    "open=" + open +
                    ", dynamic=" + dynamic +
                    '}';
        }
    }

    /**
     * Follows the same inner-class rule as AlbumSetting. is_private and visit_coin are strings,
     * and the setter keeps the uid list by reference as given.
     */
    public class Open implements Serializable {

        private static final long serialVersionUID = 1L;
        private String is_private;
        private String visit_coin;
        private List<String> is_forever_uids_list;

        public String getIs_private() {
            return is_private;
        }

        public void setIs_private(String is_private) {
            this.is_private = is_private;
        }

        public String getVisit_coin() {
            return visit_coin;
        }

        public void setVisit_coin(String visit_coin) {
            this.visit_coin = visit_coin;
        }

        public List<String> getIs_forever_uids_list() {
            return is_forever_uids_list;
        }

        public void setIs_forever_uids_list(List<String> is_forever_uids_list) {
            this.is_forever_uids_list = is_forever_uids_list;
        }

        @Override
        public String toString() {
            return "Open{" +
                    "is_private='" + is_private + '\'' +
                    ", visit_coin='" + visit_coin + '\'' +
                    ", is_forever_uids_list=" + is_forever_uids_list +
                    '}';
        }
    }

    /**
     * Also an inner class of FeedInfo. Its setters store references as given, so a caller that
     * later edits the photo id list it passed also changes this object.
     */
    public class Dynamic implements Serializable {

        private static final long serialVersionUID = 1L;
        private List<String> photo_ids_list;
        private String back_music;
        private String back_music_name;
        private String template;

        public List<String> getPhoto_ids_list() {
            return photo_ids_list;
        }

        public void setPhoto_ids_list(List<String> photo_ids_list) {
            this.photo_ids_list = photo_ids_list;
        }

        public String getBack_music() {
            return back_music;
        }

        public void setBack_music(String back_music) {
            this.back_music = back_music;
        }

        public String getBack_music_name() {
            return back_music_name;
        }

        public void setBack_music_name(String back_music_name) {
            this.back_music_name = back_music_name;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        @Override
        public String toString() {
            return "Dynamic{" +
                    "back_music='" + back_music + '\'' +
                    ", back_music_name='" + back_music_name + '\'' +
                    ", template='" + template + '\'' +
                    ", photo_ids_list=" + photo_ids_list +
                    '}';
        }
    }
}
