/*
 * Serializable, getter-only style record; height and width are text, so layout math must parse
 * them and handle null when unset.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class MokaStyle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String height, img_url, name, style, width;
    public String getHeight() { return height; }
    public String getImg_url() { return img_url; }
    public String getName() { return name; }
    public String getStyle() { return style; }
    public String getWidth() { return width; }
}
