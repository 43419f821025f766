/*
 * Holds four string settings as a serializable value object, each null until its setter runs.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class GoldExchangeSetting implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * All four are kept as text, so any numeric use needs parsing by the caller.
     */
    private String c, min, s, m;
    public String getC() { return c; }
    public void setC(String c) { this.c = c; }
    public String getMin() { return min; }
    public void setMin(String min) { this.min = min; }
    public String getS() { return s; }
    public void setS(String s) { this.s = s; }
    public void setM(String m) { this.m = m; }
}
