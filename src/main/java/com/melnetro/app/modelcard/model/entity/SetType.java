/*
 * Serializable, getter-only entry of description and type text plus a tags list, each null until
 * filled.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class SetType implements Serializable {
    private static final long serialVersionUID = 1L;
    private String description, type;
    private List<String> tags;
    public String getDescription() { return description; }
    public List<String> getTags() { return tags; }
    public String getType() { return type; }
}
