/*
 * A country with a String id and name, both read-only here, unlike City's int id.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Country implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id, name;
    public String getId() { return id; }
    public String getName() { return name; }
}
