/*
 * Serializable, getter-only group: a tag name and image with a list of ListsBean entries, each an
 * album id, cover, price, title and publisher User.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class NewIndexShop implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * getLists() returns the held list or null, not an empty default.
     */
    private List<ListsBean> lists;
    private String tagImg, tagName;
    public List<ListsBean> getLists() { return lists; }
    public String getTagImg() { return tagImg; }
    public String getTagName() { return tagName; }
    public static class ListsBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * price is text, so totals or sorting by price need parsing.
         */
        private String albumId, coverUrl, price, title;
        private User publisher;
        public String getAlbumId() { return albumId; }
        public String getCoverUrl() { return coverUrl; }
        public String getPrice() { return price; }
        public User getPublisher() { return publisher; }
        public String getTitle() { return title; }
    }
}
