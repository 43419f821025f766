/*
 * Serializable, getter-only set of button, text, share text and url strings, each null until
 * filled by reflection or deserialization.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class SalesStting implements Serializable {
    private static final long serialVersionUID = 1L;
    private String button, shareText, text, url;
    public String getButton() { return button; }
    public String getShareText() { return shareText; }
    public String getText() { return text; }
    public String getUrl() { return url; }
}
