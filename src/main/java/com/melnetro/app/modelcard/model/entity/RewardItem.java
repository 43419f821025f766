/*
 * Serializable holder of desc and v text, set through setters, with no getters in this class.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class RewardItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String desc, v;
    public void setDesc(String desc) { this.desc = desc; }
    public void setV(String v) { this.v = v; }
}
