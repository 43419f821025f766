/*
 * Serializable, getter-only description of a live entry: an author User, cover, id, title, viewer
 * count, reward total, share texts, a linking value and a nested UrlsBean.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class LiveEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    private User author;
    /**
     * is_private, viewers and reward_goldcoin_total are text, not boolean or number, so callers
     * compare or parse them themselves.
     */
    private String cover, id, is_private, linking, reward_goldcoin_total, share_description, share_title;
    private String viewers, zhibo_title;
    private UrlsBean urls;
    public User getAuthor() { return author; }
    public String getCover() { return cover; }
    public String getId() { return id; }
    public String getIs_private() { return is_private; }
    public String getLinking() { return linking; }
    public String getReward_goldcoin_total() { return reward_goldcoin_total; }
    public String getShare_description() { return share_description; }
    public String getShare_title() { return share_title; }
    public UrlsBean getUrls() { return urls; }
    public String getViewers() { return viewers; }
    public String getZhibo_title() { return zhibo_title; }
    /**
     * UrlsBean holds one ORIGIN string; getUrls() returns null when no UrlsBean was filled, so
     * check it before calling getORIGIN().
     */
    public static class UrlsBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String ORIGIN;
        public String getORIGIN() { return ORIGIN; }
    }
}
