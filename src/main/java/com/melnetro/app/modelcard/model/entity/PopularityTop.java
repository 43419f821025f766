/*
 * Holds three read-only strings, jump, type and url, in a Serializable value that offers getters
 * but no setters.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class PopularityTop implements Serializable {
    private static final long serialVersionUID = 1L;
    private String jump, type, url;
    public String getJump() { return jump; }
    public String getType() { return type; }
    public String getUrl() { return url; }
}
