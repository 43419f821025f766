/*
 * Serializable entry of read-only id, url, width and height text plus an add flag that starts
 * false and can be toggled.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class OOSPhotoAddEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String height, id, url, width;
    private boolean add;
    public String getHeight() { return height; }
    public String getId() { return id; }
    public String getUrl() { return url; }
    public String getWidth() { return width; }
    /**
     * add is the only field with a setter.
     */
    public boolean isAdd() { return add; }
    public void setAdd(boolean add) { this.add = add; }
}
