package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

/** A continent with its countries, as assets/guoji.json lists them. */
public class Zhou implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Country> country;
    private String id, name;
    public List<Country> getCountry() { return country; }
    public String getId() { return id; }
    public String getName() { return name; }
}
