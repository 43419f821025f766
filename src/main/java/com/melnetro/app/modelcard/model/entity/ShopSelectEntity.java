/*
 * Serializable, getter-only selector group: a key, a title and a list of ValuesBean options, each
 * an id and txt pair that can also be set.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

public class ShopSelectEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key, title;
    /**
     * getValues() returns the held list or null; the list is not copied, so edits through it
     * change this object.
     */
    private List<ValuesBean> values;
    public String getKey() { return key; }
    public String getTitle() { return title; }
    public List<ValuesBean> getValues() { return values; }
    public static class ValuesBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id, txt;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTxt() { return txt; }
        public void setTxt(String txt) { this.txt = txt; }
    }
}
