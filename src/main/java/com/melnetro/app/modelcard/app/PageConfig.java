/*
 * Mutable holder for a page's title, visibility and URL with plain getters and setters; visible is
 * a boxed Boolean, so getVisible returns null until setVisible is called.
 */
package com.melnetro.app.modelcard.app;

public class PageConfig {
    private String title;
    private Boolean visible;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
