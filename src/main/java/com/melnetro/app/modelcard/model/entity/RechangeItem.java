/*
 * Mutable serializable holder of three strings with a getter and setter each, no validation, and
 * null until set.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class RechangeItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String c, m, s;
    public String getC() { return c; }
    public void setC(String c) { this.c = c; }
    public String getM() { return m; }
    public void setM(String m) { this.m = m; }
    public String getS() { return s; }
    public void setS(String s) { this.s = s; }
}
