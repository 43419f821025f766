/*
 * Holds the content of one camera set as mostly String fields plus one int position, and is
 * attached to an AlbumDetail through its camerSetContent field. Values pass through the setters
 * and getters unchanged; no method checks or converts them, so numbers, flags and the price stay
 * as text. The class is Serializable with a fixed serialVersionUID, and toString lists all twenty
 * fields in declaration order.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class CamerSetContent implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The fourteen fields from setprice to setisclothing, coverurl among them, are Strings with
     * plain accessors and no validation, so null and empty text are both accepted. Because most
     * names already begin with "set", the setter for setprice is setSetprice and its getter is
     * getSetprice.
     */
    private String setprice;
    private String setintroduce;
    private String setplace;
    /**
     * Flag-like fields such as setisdressing, setisnegative and setisclothing are Strings, so
     * callers must agree on their text values; nothing here maps them to booleans.
     */
    private String setisdressing;
    private String settotalcont;
    private String settruingcount;
    private String setname;
    private String settime;
    private String settype;
    private String setisnegative;
    private String setexperience;
    private String coverurl;
    private String setequipment;
    private String setisclothing;

    /**
     * firstType and priceDes share names with fields in CameraTypeSelect, but nothing in this
     * class copies values between the two.
     */
    private String firstType;
    private String priceDes;
    private String camera_set;
    /**
     * An int, so it reads 0 both when it was set to 0 and when it was never set.
     */
    private int typePostion;
    private String videoUrl;
    /**
     * Kept as a String, so any numeric use must parse it first, and parsing null or non-numeric
     * text throws NumberFormatException.
     */
    private String videoImgIndex;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getTypePostion() {
        return typePostion;
    }

    public void setTypePostion(int typePostion) {
        this.typePostion = typePostion;
    }

    /**
     * The setters for the fourteen String fields come first, followed by their getters, and each
     * one only stores or returns the reference.
     */
    public void setSetprice(String setprice) {
        this.setprice = setprice;
    }

    public void setSetintroduce(String setintroduce) {
        this.setintroduce = setintroduce;
    }

    public void setSetplace(String setplace) {
        this.setplace = setplace;
    }

    public void setSetisdressing(String setisdressing) {
        this.setisdressing = setisdressing;
    }

    public void setSettotalcont(String settotalcont) {
        this.settotalcont = settotalcont;
    }

    public void setSettruingcount(String settruingcount) {
        this.settruingcount = settruingcount;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public void setSettime(String settime) {
        this.settime = settime;
    }

    public void setSettype(String settype) {
        this.settype = settype;
    }

    public void setSetisnegative(String setisnegative) {
        this.setisnegative = setisnegative;
    }

    public void setSetexperience(String setexperience) {
        this.setexperience = setexperience;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public void setSetequipment(String setequipment) {
        this.setequipment = setequipment;
    }

    public void setSetisclothing(String setisclothing) {
        this.setisclothing = setisclothing;
    }

    public String getSetprice() {
        return setprice;
    }

    public String getSetintroduce() {
        return setintroduce;
    }

    public String getSetplace() {
        return setplace;
    }

    public String getSetisdressing() {
        return setisdressing;
    }

    public String getSettotalcont() {
        return settotalcont;
    }

    public String getSettruingcount() {
        return settruingcount;
    }

    public String getSetname() {
        return setname;
    }

    public String getSettime() {
        return settime;
    }

    public String getSettype() {
        return settype;
    }

    public String getSetisnegative() {
        return setisnegative;
    }

    public String getSetexperience() {
        return setexperience;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public String getSetequipment() {
        return setequipment;
    }

    public String getSetisclothing() {
        return setisclothing;
    }

    public String getCamera_set() {
        return camera_set;
    }

    public void setCamera_set(String camera_set) {
        this.camera_set = camera_set;
    }

    public String getPriceDes() {
        return priceDes;
    }

    public void setPriceDes(String priceDes) {
        this.priceDes = priceDes;
    }

    public String getFirstType() {
        return firstType;
    }

    public void setFirstType(String firstType) {
        this.firstType = firstType;
    }

    public String getVideoImgIndex() {
        return videoImgIndex;
    }

    public void setVideoImgIndex(String videoImgIndex) {
        this.videoImgIndex = videoImgIndex;
    }

    @Override
    public String toString() {
        // Quotes every String field and prints typePostion bare, so an unset position shows as 0.
        return "CamerSetContent{" +
                "setprice='" + setprice + '\'' +
                ", setintroduce='" + setintroduce + '\'' +
                ", setplace='" + setplace + '\'' +
                ", setisdressing='" + setisdressing + '\'' +
                ", settotalcont='" + settotalcont + '\'' +
                ", settruingcount='" + settruingcount + '\'' +
                ", setname='" + setname + '\'' +
                ", settime='" + settime + '\'' +
                ", settype='" + settype + '\'' +
                ", setisnegative='" + setisnegative + '\'' +
                ", setexperience='" + setexperience + '\'' +
                ", coverurl='" + coverurl + '\'' +
                ", setequipment='" + setequipment + '\'' +
                ", setisclothing='" + setisclothing + '\'' +
                ", firstType='" + firstType + '\'' +
                ", priceDes='" + priceDes + '\'' +
                ", camera_set='" + camera_set + '\'' +
                ", typePostion=" + typePostion +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoImgIndex='" + videoImgIndex + '\'' +
                '}';
    }
}
