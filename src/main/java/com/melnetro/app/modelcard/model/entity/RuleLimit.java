/*
 * Mutable serializable pair of int bounds plus a key name.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/** Length or count limits of an input field, by key (Constants.ruleLimits). */
public class RuleLimit implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both bounds are 0 after the no-arg constructor.
     */
    private int max, min;
    private String keyname;
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public void setKeyname(String keyname) { this.keyname = keyname; }
    public RuleLimit() {}
    /**
     * Takes min first, then max, and stores them as given with no check that min does not exceed
     * max; keyname stays null.
     */
    public RuleLimit(int min, int max) { this.min = min; this.max = max; }
}
