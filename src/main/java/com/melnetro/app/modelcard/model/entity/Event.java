/*
 * Carries one event with its place, dates, payment, publisher and sign-up list. Most fields are
 * Strings with a getter and setter pair. Eight String fields, plus the boolean like, have setters
 * only. issignuped is the only int field. publisher and signuplist hold User objects and imglist
 * holds Photo objects, all stored by reference.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

/** An event as ParseEvent reads it and EventAPIPublish/EventPublishRequest send it. */
public class Event implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * city and province each have their own cityName and provinceName fields, so setting one of
     * the pair leaves the other unchanged.
     */
    private String address, chartId, city, cityName, content, deadline, defaultImg, enddate, eventtitle, id;
    /**
     * payment and paymentNumber are separate Strings, and setting one does not touch the other.
     */
    private String interviewMethod, isPublisher, number, optionCode, payment, paymentNumber, province;
    private String provinceName, signcount, startdate, statusName, type, typeName, url, userSex, userType;
    /**
     * These counts and sizes are Strings too, so view_number, likecount, pageview, height or width
     * need parsing before arithmetic; an unset one is null.
     */
    private String view_number, commentscount, createline, discussCount, height, likecount, pageview, status;
    private String width;
    /**
     * imglist is kept by reference, so changing the list passed to setImglist changes the event's
     * images.
     */
    private List<Photo> imglist;
    /**
     * issignuped is an int, so an event whose value was never set reads 0.
     */
    private int issignuped;
    /**
     * publisher is null until set, so callers check it before reading the User.
     */
    private User publisher;
    private List<User> signuplist;
    /**
     * like is false until set and has no getter in this class.
     */
    private boolean like;
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getChartId() { return chartId; }
    public void setChartId(String chartId) { this.chartId = chartId; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDeadline() { return deadline; }
    public void setDeadline(String deadline) { this.deadline = deadline; }
    public String getDefaultImg() { return defaultImg; }
    public void setDefaultImg(String defaultImg) { this.defaultImg = defaultImg; }
    public String getEnddate() { return enddate; }
    public void setEnddate(String enddate) { this.enddate = enddate; }
    public String getEventtitle() { return eventtitle; }
    public void setEventtitle(String eventtitle) { this.eventtitle = eventtitle; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public List<Photo> getImglist() { return imglist; }
    public void setImglist(List<Photo> imglist) { this.imglist = imglist; }
    public String getInterviewMethod() { return interviewMethod; }
    public void setInterviewMethod(String interviewMethod) { this.interviewMethod = interviewMethod; }
    public String getIsPublisher() { return isPublisher; }
    public void setIsPublisher(String isPublisher) { this.isPublisher = isPublisher; }
    public int getIssignuped() { return issignuped; }
    public void setIssignuped(int issignuped) { this.issignuped = issignuped; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getOptionCode() { return optionCode; }
    public void setOptionCode(String optionCode) { this.optionCode = optionCode; }
    public String getPayment() { return payment; }
    public void setPayment(String payment) { this.payment = payment; }
    public String getPaymentNumber() { return paymentNumber; }
    public void setPaymentNumber(String paymentNumber) { this.paymentNumber = paymentNumber; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public User getPublisher() { return publisher; }
    public void setPublisher(User publisher) { this.publisher = publisher; }
    public String getSigncount() { return signcount; }
    public void setSigncount(String signcount) { this.signcount = signcount; }
    public List<User> getSignuplist() { return signuplist; }
    public void setSignuplist(List<User> signuplist) { this.signuplist = signuplist; }
    public String getStartdate() { return startdate; }
    public void setStartdate(String startdate) { this.startdate = startdate; }
    public String getStatusName() { return statusName; }
    public void setStatusName(String statusName) { this.statusName = statusName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getUserSex() { return userSex; }
    public void setUserSex(String userSex) { this.userSex = userSex; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public String getView_number() { return view_number; }
    public void setView_number(String view_number) { this.view_number = view_number; }
    /**
     * From here on the setters fill fields that no getter here returns, so nothing shown reads
     * them back.
     */
    public void setCommentscount(String commentscount) { this.commentscount = commentscount; }
    public void setCreateline(String createline) { this.createline = createline; }
    public void setDiscussCount(String discussCount) { this.discussCount = discussCount; }
    public void setHeight(String height) { this.height = height; }
    public void setLike(boolean like) { this.like = like; }
    public void setLikecount(String likecount) { this.likecount = likecount; }
    public void setPageview(String pageview) { this.pageview = pageview; }
    public void setStatus(String status) { this.status = status; }
    public void setWidth(String width) { this.width = width; }
}
