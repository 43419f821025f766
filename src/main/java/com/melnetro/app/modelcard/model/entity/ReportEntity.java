/*
 * Serializable, getter-only pair of type_id and type_name text, each null until filled by
 * reflection or deserialization.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class ReportEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type_id, type_name;
    public String getType_id() { return type_id; }
    public String getType_name() { return type_name; }
}
