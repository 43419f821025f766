/*
 * Extends Photo with a sequence string, flags for deletion, cover and video cover, and an optional
 * decoded Bitmap. The only state added here that is serialized is the sequence and the three
 * flags. The bitmap is transient, so a copy built by deserialization or by Gson comes back with it
 * null and must be decoded again. toString combines the fields declared here with values read
 * through Photo's getters.
 */
package com.melnetro.app.modelcard.model.entity;

import android.graphics.Bitmap;

public class AlbumPhoto extends Photo {

    private static final long serialVersionUID = 1L;

    /**
     * If it is compared as text, "10" sorts before "9", so parse it first whenever numeric order
     * matters.
     */
    private String sequence;
    private boolean del; // 是否已删除
    private boolean def; // 是否为封面
    /**
     * Its accessors are getIsVideoConver and setIsVideoConver rather than isVideoConver, so bean
     * tools that look for an is-getter find none; Gson reads the field directly.
     */
    private boolean isVideoConver;
    /**
     * Held by reference, so the pixel memory stays alive as long as this object does. Transient: a
     * decoded preview only, never part of the JSON (Gson) or of the serialized extra.
     */
    private transient Bitmap bitmap;

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public boolean isDef() {
        return def;
    }

    public void setDef(boolean def) {
        this.def = def;
    }

    @Override
    public String toString() {
        // Includes sequence, del and def plus Photo's getters, but leaves out the bitmap and
        // isVideoConver.
        return "AlbumPhoto [sequence=" + sequence + ", del=" + del + ", def="
                + def + ", getCommentList()=" + getCommentList() + ", getId()="
                + getId() + ", getUid()=" + getUid() + ", getUrl()=" + getUrl()
                + ", getTags()=" + getTags() + ", getTitle()=" + getTitle()
                + ", getDetail()=" + getDetail() + ", getWidth()=" + getWidth()
                + ", getHeight()=" + getHeight() + ", getLongitude()="
                + getLongitude() + ", getLatitude()=" + getLatitude()
                + ", getType()=" + getType() + ", getStatus()=" + getStatus()
                + ", getCreateline()=" + getCreateline() + ", isLike()="
                + isLike() + ", getLikecount()=" + getLikecount()
                + ", isFavorite()=" + getFavoritecount()
                + ", getCommentscount()=" + getCommentscount()
                + ", getNickname()=" + getNickname() + ", getLikeUsers()="
                + getLikeUsers() + "]";
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean getIsVideoConver() {
        return isVideoConver;
    }

    public void setIsVideoConver(boolean isVideoConver) {
        this.isVideoConver = isVideoConver;
    }

}
