/*
 * Mutable serializable listing entry with accessor pairs for album name, head picture, id,
 * nickname, photo size and count, picture and province name, and setters alone for albumId, num
 * and province.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class PhotoGrapher implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * photoWidth and photoHeight are text, so computing an aspect ratio needs parsing and a guard
     * against null or zero height.
     */
    private String albumName, head_pic, id, nickname, photoHeight, photoNumber, photoWidth, picture;
    /**
     * province and provinceName are separate fields; setting one does not update the other.
     */
    private String provinceName, albumId, num, province;
    public String getAlbumName() { return albumName; }
    public void setAlbumName(String albumName) { this.albumName = albumName; }
    public String getHead_pic() { return head_pic; }
    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPhotoHeight() { return photoHeight; }
    public void setPhotoHeight(String photoHeight) { this.photoHeight = photoHeight; }
    public String getPhotoNumber() { return photoNumber; }
    public void setPhotoNumber(String photoNumber) { this.photoNumber = photoNumber; }
    public String getPhotoWidth() { return photoWidth; }
    public void setPhotoWidth(String photoWidth) { this.photoWidth = photoWidth; }
    public String getPicture() { return picture; }
    public void setPicture(String picture) { this.picture = picture; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    /**
     * albumId, num and province have no getters, so outside of serialization or reflection nothing
     * in this class reads them back.
     */
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public void setNum(String num) { this.num = num; }
    public void setProvince(String province) { this.province = province; }
}
