/*
 * A photo id with its URL, both read-only Strings that stay null unless filled.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class DynamicPhotoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String photoId, url;
    public String getPhotoId() { return photoId; }
    public String getUrl() { return url; }
}
