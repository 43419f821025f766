/*
 * A city with an int id and a String name. An id never set reads 0, unlike the String ids of the
 * other entities.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

/** A city of the region asset. */
public class City implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
