/*
 * Holds one user's profile as a plain data bag: private fields, most with a getter and setter
 * pair, plus five nested Serializable value types for icons, popups, the dynamic card, the message
 * reward and the covenant price settings. Nothing here computes or checks values. Whatever a
 * setter receives is stored by reference and returned unchanged by its getter. Almost every scalar
 * is a String, so counts, sizes and flags are text that callers must null-check and parse. Because
 * the whole object is Java-serialized, every object it reaches must itself be serializable, or
 * saving fails.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A user as ParseUser reads it (user/info, login, lists); kept in prefs, so Serializable. */
public class User implements Serializable {
    /**
     * Keep this at 1 when fields are added or removed: a stored copy then still loads, and fields
     * missing from it come back as null or 0. Changing the value makes every stored copy fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Declared as a Map with ArrayList values, so each group list is serializable. The map passed
     * to the setter must be serializable too (HashMap is), or writing the User throws
     * NotSerializableException.
     */
    private Map<String,ArrayList<AlbumDetail>> albumGroups;
    /**
     * The list given to setAlbums is kept as is, so its concrete class must be serializable, for
     * the same reason.
     */
    private List<AlbumDetail> albums;
    /**
     * Scalar profile values, including counts, body sizes, prices and yes/no flags, are kept as
     * the text they were set with. An absent value stays null, so numeric use needs a check first:
     * Integer.parseInt("12") gives 12, but parseInt(null) throws NumberFormatException.
     */
    private String approve_content, authentication, baikeUrl, bannar, birth, bust, chineseName, city;
    private String cityName, company, constellation, constellation_name, covenantSettingDesc, covenantTip;
    private String covenantUrl, fanscount, followcount, foot, foreignName, goldCoin, goodEvaluateRate, hair;
    private String head_pic, height, hipline, id, inBlack, introduction, inviteNumber, isblack, job, leg;
    private String major, mark, member, memberIconUrl, messageSettingDesc, messagecount, mySelTagsString;
    private String newFans, newaccountlogcount, newcommentscount, newfanscount, nickname, num, numPageview;
    private String objectType, online, orderNumber, payment, private_phone_coin_limit, private_price_max;
    private String private_price_min, province, provinceName, rank, rankUrl, realtionship, school, sex, sign;
    private String strMobile, strfollow, studio, sysmsgcount, systemWorkTagsString, thridNickName;
    private String thridPhoneUrl, thridSex, trendscount, type, ucUrl, uid, userType, videobtnname, vip;
    private String waist, weight, workhistory, workstyle, albumcount, createline, deadline, expire_time;
    private String isShowVideo, isUploadUserCard, lastindex, lastlogin, member_tip, mokacount, nextRank;
    private String photo_num, photoid, reason, typeName;
    /**
     * Held by reference like the other nested objects below; when the User is serialized each one
     * is written with it.
     */
    private CovenantEntity covenantEntity;
    /**
     * Primitive ints default to 0 when never set, so a 0 here cannot be told apart from a value
     * that was never supplied.
     */
    private int currLevel, isowner, nextLevel, remain;
    /**
     * Dynamic, MessageEntity and CovenantEntity are nested below; the other object types here are
     * declared elsewhere, and all must be serializable for this class to save.
     */
    private Dynamic dynamicCard;
    private MessageEntity message;
    private MessageEnable messageEnable;
    /**
     * Elements are boxed Integers, so one can be null, and unboxing such an element to int throws
     * NullPointerException.
     */
    private List<Integer> messageRewardList;
    private List<Video> videoList;
    private WorkTags worktags;
    private ZhouCountry zhou_country;
    /**
     * Two separate lists of the same icon type; setting one leaves the other untouched.
     */
    private List<IcosnEntity> mIndexIcons1, mIndexIcons2;
    private List<Order> orders;
    /**
     * Like every reference field here, this stays null until its setter is called or a stored copy
     * is loaded.
     */
    private PopupEntity popupEntity;
    /**
     * Returns the stored map itself, not a copy, so a caller who edits it changes this User's
     * groups directly.
     */
    public Map<String,ArrayList<AlbumDetail>> getAlbumGroups() { return albumGroups; }
    public void setAlbumGroups(Map<String,ArrayList<AlbumDetail>> albumGroups) { this.albumGroups = albumGroups; }
    public List<AlbumDetail> getAlbums() { return albums; }
    public void setAlbums(List<AlbumDetail> albums) { this.albums = albums; }
    public String getApprove_content() { return approve_content; }
    public void setApprove_content(String approve_content) { this.approve_content = approve_content; }
    public String getAuthentication() { return authentication; }
    public void setAuthentication(String authentication) { this.authentication = authentication; }
    public String getBaikeUrl() { return baikeUrl; }
    public void setBaikeUrl(String baikeUrl) { this.baikeUrl = baikeUrl; }
    public String getBannar() { return bannar; }
    public void setBannar(String bannar) { this.bannar = bannar; }
    public String getBirth() { return birth; }
    public void setBirth(String birth) { this.birth = birth; }
    public String getBust() { return bust; }
    public void setBust(String bust) { this.bust = bust; }
    public String getChineseName() { return chineseName; }
    public void setChineseName(String chineseName) { this.chineseName = chineseName; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getConstellation() { return constellation; }
    public void setConstellation(String constellation) { this.constellation = constellation; }
    public String getConstellation_name() { return constellation_name; }
    /**
     * constellation_name has no setter in this class, so with a private field it can only be
     * filled by deserialization or reflection; otherwise this returns null.
     */
    public CovenantEntity getCovenantEntity() { return covenantEntity; }
    public void setCovenantEntity(CovenantEntity covenantEntity) { this.covenantEntity = covenantEntity; }
    public String getCovenantSettingDesc() { return covenantSettingDesc; }
    public void setCovenantSettingDesc(String covenantSettingDesc) { this.covenantSettingDesc = covenantSettingDesc; }
    public String getCovenantTip() { return covenantTip; }
    public void setCovenantTip(String covenantTip) { this.covenantTip = covenantTip; }
    public String getCovenantUrl() { return covenantUrl; }
    public void setCovenantUrl(String covenantUrl) { this.covenantUrl = covenantUrl; }
    /**
     * Returns 0 when the level was never set, because the field is a primitive.
     */
    public int getCurrLevel() { return currLevel; }
    public void setCurrLevel(int currLevel) { this.currLevel = currLevel; }
    public Dynamic getDynamicCard() { return dynamicCard; }
    public void setDynamicCard(Dynamic dynamicCard) { this.dynamicCard = dynamicCard; }
    /**
     * The count is text; callers must convert it and allow for null before using it as a number.
     */
    public String getFanscount() { return fanscount; }
    public void setFanscount(String fanscount) { this.fanscount = fanscount; }
    public String getFollowcount() { return followcount; }
    public void setFollowcount(String followcount) { this.followcount = followcount; }
    public String getFoot() { return foot; }
    public void setFoot(String foot) { this.foot = foot; }
    public String getForeignName() { return foreignName; }
    public void setForeignName(String foreignName) { this.foreignName = foreignName; }
    public String getGoldCoin() { return goldCoin; }
    public void setGoldCoin(String goldCoin) { this.goldCoin = goldCoin; }
    public String getGoodEvaluateRate() { return goodEvaluateRate; }
    public void setGoodEvaluateRate(String goodEvaluateRate) { this.goodEvaluateRate = goodEvaluateRate; }
    public String getHair() { return hair; }
    public void setHair(String hair) { this.hair = hair; }
    public String getHead_pic() { return head_pic; }
    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getHipline() { return hipline; }
    public void setHipline(String hipline) { this.hipline = hipline; }
    /**
     * id and uid are separate fields; setting one does not change the other.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getInBlack() { return inBlack; }
    public void setInBlack(String inBlack) { this.inBlack = inBlack; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getInviteNumber() { return inviteNumber; }
    public void setInviteNumber(String inviteNumber) { this.inviteNumber = inviteNumber; }
    public String getIsblack() { return isblack; }
    public void setIsblack(String isblack) { this.isblack = isblack; }
    public String getJob() { return job; }
    public void setJob(String job) { this.job = job; }
    public String getLeg() { return leg; }
    public void setLeg(String leg) { this.leg = leg; }
    public String getMajor() { return major; }
    public void setMajor(String major) { this.major = major; }
    public String getMark() { return mark; }
    public void setMark(String mark) { this.mark = mark; }
    public String getMember() { return member; }
    public void setMember(String member) { this.member = member; }
    public String getMemberIconUrl() { return memberIconUrl; }
    public void setMemberIconUrl(String memberIconUrl) { this.memberIconUrl = memberIconUrl; }
    /**
     * MessageEntity and MessageEnable are different fields with different types; the getter below
     * returns the second one.
     */
    public MessageEntity getMessage() { return message; }
    public void setMessage(MessageEntity message) { this.message = message; }
    public MessageEnable getMessageEnable() { return messageEnable; }
    public void setMessageEnable(MessageEnable messageEnable) { this.messageEnable = messageEnable; }
    /**
     * Returns the stored list reference; edits by the caller show up in this User and are saved
     * with it.
     */
    public List<Integer> getMessageRewardList() { return messageRewardList; }
    public void setMessageRewardList(List<Integer> messageRewardList) { this.messageRewardList = messageRewardList; }
    public String getMessageSettingDesc() { return messageSettingDesc; }
    public void setMessageSettingDesc(String messageSettingDesc) { this.messageSettingDesc = messageSettingDesc; }
    public String getMessagecount() { return messagecount; }
    public void setMessagecount(String messagecount) { this.messagecount = messagecount; }
    /**
     * This tag string and systemWorkTagsString are kept independently of the worktags object; no
     * method here keeps them in step.
     */
    public String getMySelTagsString() { return mySelTagsString; }
    public void setMySelTagsString(String mySelTagsString) { this.mySelTagsString = mySelTagsString; }
    public String getNewFans() { return newFans; }
    public void setNewFans(String newFans) { this.newFans = newFans; }
    public String getNewaccountlogcount() { return newaccountlogcount; }
    public void setNewaccountlogcount(String newaccountlogcount) { this.newaccountlogcount = newaccountlogcount; }
    public String getNewcommentscount() { return newcommentscount; }
    public void setNewcommentscount(String newcommentscount) { this.newcommentscount = newcommentscount; }
    public String getNewfanscount() { return newfanscount; }
    public void setNewfanscount(String newfanscount) { this.newfanscount = newfanscount; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public String getNumPageview() { return numPageview; }
    public void setNumPageview(String numPageview) { this.numPageview = numPageview; }
    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }
    public String getOnline() { return online; }
    public void setOnline(String online) { this.online = online; }
    public String getOrderNumber() { return orderNumber; }
    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
    public String getPayment() { return payment; }
    public void setPayment(String payment) { this.payment = payment; }
    /**
     * The matching setter is declared further down, with the setter-only members.
     */
    public String getPhotoid() { return photoid; }
    public String getPrivate_phone_coin_limit() { return private_phone_coin_limit; }
    public void setPrivate_phone_coin_limit(String private_phone_coin_limit) { this.private_phone_coin_limit = private_phone_coin_limit; }
    public String getPrivate_price_max() { return private_price_max; }
    public void setPrivate_price_max(String private_price_max) { this.private_price_max = private_price_max; }
    public String getPrivate_price_min() { return private_price_min; }
    public void setPrivate_price_min(String private_price_min) { this.private_price_min = private_price_min; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public String getRank() { return rank; }
    public void setRank(String rank) { this.rank = rank; }
    public String getRankUrl() { return rankUrl; }
    public void setRankUrl(String rankUrl) { this.rankUrl = rankUrl; }
    public String getRealtionship() { return realtionship; }
    public void setRealtionship(String realtionship) { this.realtionship = realtionship; }
    public String getSchool() { return school; }
    public void setSchool(String school) { this.school = school; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getStrMobile() { return strMobile; }
    public void setStrMobile(String strMobile) { this.strMobile = strMobile; }
    public String getStrfollow() { return strfollow; }
    public void setStrfollow(String strfollow) { this.strfollow = strfollow; }
    public String getStudio() { return studio; }
    public void setStudio(String studio) { this.studio = studio; }
    public String getSysmsgcount() { return sysmsgcount; }
    public void setSysmsgcount(String sysmsgcount) { this.sysmsgcount = sysmsgcount; }
    /**
     * Stored as given; nothing here splits it or checks it against worktags.
     */
    public String getSystemWorkTagsString() { return systemWorkTagsString; }
    public void setSystemWorkTagsString(String systemWorkTagsString) { this.systemWorkTagsString = systemWorkTagsString; }
    public String getThridNickName() { return thridNickName; }
    public void setThridNickName(String thridNickName) { this.thridNickName = thridNickName; }
    public String getThridPhoneUrl() { return thridPhoneUrl; }
    public void setThridPhoneUrl(String thridPhoneUrl) { this.thridPhoneUrl = thridPhoneUrl; }
    public String getThridSex() { return thridSex; }
    public void setThridSex(String thridSex) { this.thridSex = thridSex; }
    public String getTrendscount() { return trendscount; }
    public void setTrendscount(String trendscount) { this.trendscount = trendscount; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUcUrl() { return ucUrl; }
    public void setUcUrl(String ucUrl) { this.ucUrl = ucUrl; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    /**
     * The same list is returned that was set, so it may be null or shared with the caller that
     * supplied it.
     */
    public List<Video> getVideoList() { return videoList; }
    public void setVideoList(List<Video> videoList) { this.videoList = videoList; }
    public String getVideobtnname() { return videobtnname; }
    public void setVideobtnname(String videobtnname) { this.videobtnname = videobtnname; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getWaist() { return waist; }
    public void setWaist(String waist) { this.waist = waist; }
    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }
    public String getWorkhistory() { return workhistory; }
    public void setWorkhistory(String workhistory) { this.workhistory = workhistory; }
    public String getWorkstyle() { return workstyle; }
    public void setWorkstyle(String workstyle) { this.workstyle = workstyle; }
    /**
     * WorkTags.toString joins the system ids, then the own ids, with a comma. For example, system
     * "1,2" and mySelf "9" give "1,2,9". If either side is null or empty, the comma is dropped.
     */
    public WorkTags getWorktags() { return worktags; }
    public void setWorktags(WorkTags worktags) { this.worktags = worktags; }
    public ZhouCountry getZhou_country() { return zhou_country; }
    public void setZhou_country(ZhouCountry zhou_country) { this.zhou_country = zhou_country; }
    /**
     * The lower-case m follows from the field name mIndexIcons1 under JavaBean naming, so tools
     * that map properties see it as mIndexIcons1.
     */
    public List<IcosnEntity> getmIndexIcons1() { return mIndexIcons1; }
    public void setmIndexIcons1(List<IcosnEntity> mIndexIcons1) { this.mIndexIcons1 = mIndexIcons1; }
    public List<IcosnEntity> getmIndexIcons2() { return mIndexIcons2; }
    public void setmIndexIcons2(List<IcosnEntity> mIndexIcons2) { this.mIndexIcons2 = mIndexIcons2; }
    /**
     * From here down only setters are declared: these values can be stored on a User, and they are
     * serialized with it, but this class has no getter to read them back.
     */
    public void setAlbumcount(String albumcount) { this.albumcount = albumcount; }
    public void setCreateline(String createline) { this.createline = createline; }
    public void setDeadline(String deadline) { this.deadline = deadline; }
    public void setExpire_time(String expire_time) { this.expire_time = expire_time; }
    public void setIsShowVideo(String isShowVideo) { this.isShowVideo = isShowVideo; }
    public void setIsUploadUserCard(String isUploadUserCard) { this.isUploadUserCard = isUploadUserCard; }
    /**
     * isowner, nextLevel and remain are ints, so a value that was never set reads as 0 in the
     * stored form.
     */
    public void setIsowner(int isowner) { this.isowner = isowner; }
    public void setLastindex(String lastindex) { this.lastindex = lastindex; }
    public void setLastlogin(String lastlogin) { this.lastlogin = lastlogin; }
    public void setMember_tip(String member_tip) { this.member_tip = member_tip; }
    public void setMokacount(String mokacount) { this.mokacount = mokacount; }
    public void setNextLevel(int nextLevel) { this.nextLevel = nextLevel; }
    public void setNextRank(String nextRank) { this.nextRank = nextRank; }
    /**
     * The list is kept by reference, so its concrete class must be serializable for the User to
     * save.
     */
    public void setOrders(List<Order> orders) { this.orders = orders; }
    public void setPhoto_num(String photo_num) { this.photo_num = photo_num; }
    public void setPhotoid(String photoid) { this.photoid = photoid; }
    public void setPopupEntity(PopupEntity popupEntity) { this.popupEntity = popupEntity; }
    public void setReason(String reason) { this.reason = reason; }
    public void setRemain(int remain) { this.remain = remain; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    /**
     * A getter-only value type: its fields are private and it has no setters or constructor, so
     * they are filled only by deserialization or reflection, and each stays null otherwise.
     */
    public static class IcosnEntity implements Serializable {
        /**
         * The nested types carry their own fixed serialVersionUID because each is written as a
         * separate object inside a serialized User.
         */
        private static final long serialVersionUID = 1L;
        private String icon, id, jump, jumpType, name;
        public String getIcon() { return icon; }
        public String getId() { return id; }
        public String getJump() { return jump; }
        public String getJumpType() { return jumpType; }
        public String getName() { return name; }
    }
    /**
     * Another getter-only type. Its four string fields come only from deserialization or
     * reflection, and any of them may be null.
     */
    public static class PopupEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String action, need, type, value;
        public String getAction() { return action; }
        public String getNeed() { return need; }
        public String getType() { return type; }
        public String getValue() { return value; }
    }
    /**
     * Getter-only. The field daynamic_albumcount keeps its spelling, so any mapping by name must
     * use that exact spelling.
     */
    public static class Dynamic implements Serializable {
        private static final long serialVersionUID = 1L;
        private String cover_url, daynamic_albumcount, title;
        public String getCover_url() { return cover_url; }
        public String getDaynamic_albumcount() { return daynamic_albumcount; }
        public String getTitle() { return title; }
    }
    /**
     * Getter-only. Both values, including the on/off flag, are strings, so a caller compares text
     * rather than reading a boolean.
     */
    public static class MessageEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String message_reward, message_reward_is_on;
        public String getMessage_reward() { return message_reward; }
        public String getMessage_reward_is_on() { return message_reward_is_on; }
    }
    /**
     * Getter-only. min_price is text and min_price_limit_is_on is a string flag, so a price
     * comparison needs parsing and a null check first.
     */
    public static class CovenantEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String min_price, min_price_limit_is_on;
        public String getMin_price() { return min_price; }
        public String getMin_price_limit_is_on() { return min_price_limit_is_on; }
    }
}
