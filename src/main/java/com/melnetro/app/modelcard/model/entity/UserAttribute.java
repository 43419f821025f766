/*
 * Tree node for a selectable attribute. It holds an id, name, type and parent id, child nodes in
 * list, and two booleans, add and select, which default to false. type has only a getter here and
 * parentid only a setter, so within this class type comes only from deserialization and parentid
 * cannot be read back.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class UserAttribute implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id, name, type, parentid;
    private List<UserAttribute> list;
    private boolean add, select;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public List<UserAttribute> getList() { return list; }
    public void setList(List<UserAttribute> list) { this.list = list; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public boolean isAdd() { return add; }
    public void setAdd(boolean add) { this.add = add; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public void setParentid(String parentid) { this.parentid = parentid; }
}
