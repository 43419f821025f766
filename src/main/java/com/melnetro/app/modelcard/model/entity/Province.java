/*
 * Mutable serializable value holding an int id, a name and a city list, with a getter and setter
 * for each.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

/** A province of the region asset, with its cities. */
public class Province implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * citys is null until set and is kept by reference, so later edits to the caller's list show
     * through.
     */
    private List<City> citys;
    /**
     * id defaults to 0 when never set.
     */
    private int id;
    private String name;
    public List<City> getCitys() { return citys; }
    public void setCitys(List<City> citys) { this.citys = citys; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
