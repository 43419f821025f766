/*
 * Mutable serializable tag node whose lists field holds child PhotoTag entries, forming a tree of
 * named tags; id, parentid and type are set-only.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class PhotoTag implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null for a node that was never given children, so recursive walks must treat null as no
     * children.
     */
    private List<PhotoTag> lists;
    private String name, id, parentid, type;
    public List<PhotoTag> getLists() { return lists; }
    public void setLists(List<PhotoTag> lists) { this.lists = lists; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setId(String id) { this.id = id; }
    public void setParentid(String parentid) { this.parentid = parentid; }
    public void setType(String type) { this.type = type; }
}
