/*
 * One tag with its id, name and owner uid, plus two booleans, add and select, that stay false
 * until set.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class AuctionTag implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * create_time, is_custom, status, tag_type and update_time have setters only, so nothing in
     * this class reads them back.
     */
    private String tag_id, tag_name, uid, create_time, is_custom, status, tag_type, update_time;
    /**
     * add and select are plain booleans, unlike the String fields, and default to false on a new
     * tag.
     */
    private boolean add, select;
    public String getTag_id() { return tag_id; }
    public void setTag_id(String tag_id) { this.tag_id = tag_id; }
    public String getTag_name() { return tag_name; }
    public void setTag_name(String tag_name) { this.tag_name = tag_name; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public boolean isAdd() { return add; }
    public void setAdd(boolean add) { this.add = add; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public void setIs_custom(String is_custom) { this.is_custom = is_custom; }
    public void setStatus(String status) { this.status = status; }
    public void setTag_type(String tag_type) { this.tag_type = tag_type; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
}
