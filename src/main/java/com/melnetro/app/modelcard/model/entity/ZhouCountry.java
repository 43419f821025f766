/*
 * Pairs a zhou code and a country code with their display names in four strings, with plain
 * accessors and a toString dump. It has the same fields as UserInfo.ZhouCountryBean but is a
 * distinct type, so values must be copied field by field to move between the two.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class ZhouCountry implements Serializable{

    private static final long serialVersionUID = 1L;
    private String zhou;
    private String zhou_name;
    private String country;
    private String country_name;
    public String getZhou() {
        return zhou;
    }
    public void setZhou(String zhou) {
        this.zhou = zhou;
    }
    public String getZhou_name() {
        return zhou_name;
    }
    public void setZhou_name(String zhou_name) {
        this.zhou_name = zhou_name;
    }
    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public String getCountry_name() {
        return country_name;
    }
    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
    /**
     * Prints all four fields in single quotes; an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "ZhouCountry{" +
                "zhou='" + zhou + '\'' +
                ", zhou_name='" + zhou_name + '\'' +
                ", country='" + country + '\'' +
                ", country_name='" + country_name + '\'' +
                '}';
    }
}
