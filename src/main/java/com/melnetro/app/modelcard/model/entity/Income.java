/*
 * Serializable holder of three text fields read through getters; with no setters or constructor,
 * they stay null unless filled by reflection or deserialization.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Income implements Serializable {
    private static final long serialVersionUID = 1L;
    private String create_time, description, income;
    public String getCreate_time() { return create_time; }
    public String getDescription() { return description; }
    public String getIncome() { return income; }
}
