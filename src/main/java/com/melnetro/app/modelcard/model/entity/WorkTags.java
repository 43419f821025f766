package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class WorkTags implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mySelf, system;
    public String getMySelf() { return mySelf; }
    public void setMySelf(String mySelf) { this.mySelf = mySelf; }
    public String getSystem() { return system; }
    public void setSystem(String system) { this.system = system; }

    /** The chosen tag ids, system then own, joined by "," (as sent to /user/edit and split by readers). */
    @Override
    public String toString() {
        boolean both = system != null && !system.isEmpty() && mySelf != null && !mySelf.isEmpty();
        return (system == null ? "" : system) + (both ? "," : "") + (mySelf == null ? "" : mySelf);
    }
}
