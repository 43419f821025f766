/*
 * Serializable, getter-only entry with type and typename text and a tags list that stays null
 * until filled.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class NewIndexType implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> tags;
    private String type, typename;
    public List<String> getTags() { return tags; }
    public String getType() { return type; }
    public String getTypename() { return typename; }
}
