/*
 * Serializable holder where covenant_id and object_type have getters and setters, while money has
 * a getter only.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class ServiceCreateResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * money is text and stays null unless filled by reflection or deserialization.
     */
    private String covenant_id, money, object_type;
    public String getCovenant_id() { return covenant_id; }
    public void setCovenant_id(String covenant_id) { this.covenant_id = covenant_id; }
    public String getMoney() { return money; }
    public String getObject_type() { return object_type; }
    public void setObject_type(String object_type) { this.object_type = object_type; }
}
