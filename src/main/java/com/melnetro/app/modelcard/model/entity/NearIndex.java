/*
 * Holds one record of string fields plus the int vip, filled and read through plain setters and
 * getters that store and return values unchanged. Numeric-looking values such as photoWidth,
 * likecount and distance stay strings, so any arithmetic needs parsing first. toString prints
 * every field except userType.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class NearIndex implements Serializable {
	private static final long serialVersionUID = 1L;
	private String photoid;
	private String uid;
	private String photo_url;
	/**
	 * Width and height are text, so computing an aspect ratio means parsing both, and a null or
	 * non-numeric value makes that parse fail.
	 */
	private String photoWidth;
	private String photoHeight;
	private String likecount;
	private String distance;
	private String albumId;
	private String albumTitle;
	private String albumPhotoNumber;
	private String nickname;
	private String head_pic;
	private String provinceName;
	/**
	 * The only primitive field: an instance whose setVip was never called reports 0, whereas unset
	 * String fields report null.
	 */
	private int vip;
	private String photoNumber;
	/**
	 * Kept as free text; nothing here restricts it to the two codes listed.
	 */
	private String userType;//0模卡 1经纪人
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
	public void setPhotoWidth(String photoWidth) {
		this.photoWidth = photoWidth;
	}
	public void setPhotoHeight(String photoHeight) {
		this.photoHeight = photoHeight;
	}
	public void setLikecount(String likecount) {
		this.likecount = likecount;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}
	public void setAlbumPhotoNumber(String albumPhotoNumber) {
		this.albumPhotoNumber = albumPhotoNumber;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public void setPhotoNumber(String photoNumber) {
		this.photoNumber = photoNumber;
	}
	public String getPhotoid() {
		return photoid;
	}
	public String getUid() {
		return uid;
	}
	public String getPhoto_url() {
		return photo_url;
	}
	public String getPhotoWidth() {
		return photoWidth;
	}
	public String getPhotoHeight() {
		return photoHeight;
	}
	public String getLikecount() {
		return likecount;
	}
	public String getDistance() {
		return distance;
	}
	public String getAlbumId() {
		return albumId;
	}
	public String getAlbumTitle() {
		return albumTitle;
	}
	public String getAlbumPhotoNumber() {
		return albumPhotoNumber;
	}
	public String getNickname() {
		return nickname;
	}
	public String getHead_pic() {
		return head_pic;
	}
	public String getProvinceName() {
		return provinceName;
	}
	/**
	 * Returns 0 both for an explicit 0 and for a value that was never set, so the two cases cannot
	 * be told apart here.
	 */
	public int getVip() {
		return vip;
	}
	public String getPhotoNumber() {
		return photoNumber;
	}
	/**
	 * Built by plain concatenation, so unset fields print as "null" (for example nickname=null)
	 * and vip prints as a number; userType is left out.
	 */
	@Override
	public String toString() {
		return "NearIndex [photoid=" + photoid + ", uid=" + uid
				+ ", photo_url=" + photo_url + ", photoWidth=" + photoWidth
				+ ", photoHeight=" + photoHeight + ", likecount=" + likecount
				+ ", distance=" + distance + ", albumId=" + albumId
				+ ", albumTitle=" + albumTitle + ", albumPhotoNumber="
				+ albumPhotoNumber + ", nickname=" + nickname + ", head_pic="
				+ head_pic + ", provinceName=" + provinceName + ", vip=" + vip
				+ ", photoNumber=" + photoNumber + "]";
	}
	
	
}
