/*
 * Carries one banner URL, which can be read but has no setter, so only reflection fills it.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class AuctionSetting implements Serializable {
    private static final long serialVersionUID = 1L;
    private String banner_url;
    public String getBanner_url() { return banner_url; }
}
