/*
 * Holds an author's verification data: organization and real name, status, user_card, and a
 * PhotoidBean that groups four ImgBean images, each a photo id with a URL. Only status has a
 * setter; every other value is read-only here and stays null unless reflection fills it.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class AuthorData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String organization_name, real_name, status, user_card;
    private PhotoidBean photoid;
    public String getOrganization_name() { return organization_name; }
    public PhotoidBean getPhotoid() { return photoid; }
    public String getReal_name() { return real_name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getUser_card() { return user_card; }
    /**
     * PhotoidBean and ImgBean are static nested classes, so they hold no reference to an enclosing
     * AuthorData and serialize on their own.
     */
    public static class PhotoidBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Any of the four images stays null when unset, so callers check it before calling getUrl.
         */
        private ImgBean renZhengBackImg, renZhengFrontImg, renZhengOtherImg, renZhengPersonWithImg;
        public ImgBean getRenZhengBackImg() { return renZhengBackImg; }
        public ImgBean getRenZhengFrontImg() { return renZhengFrontImg; }
        public ImgBean getRenZhengOtherImg() { return renZhengOtherImg; }
        public ImgBean getRenZhengPersonWithImg() { return renZhengPersonWithImg; }
    }
    public static class ImgBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String photoid, url;
        public String getPhotoid() { return photoid; }
        public String getUrl() { return url; }
    }
}
