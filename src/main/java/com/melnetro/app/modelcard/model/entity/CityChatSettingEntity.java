/*
 * Read-only settings of a city chat: name, notice, blacklist and silence counts, and total. All
 * are Strings, so the counts need parsing before arithmetic.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class CityChatSettingEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name, notice, numofblacklist, numofsilence, total;
    public String getName() { return name; }
    public String getNotice() { return notice; }
    public String getNumofblacklist() { return numofblacklist; }
    public String getNumofsilence() { return numofsilence; }
    public String getTotal() { return total; }
}
