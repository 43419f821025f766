/*
 * Pairs an int auction type code with its display name. The code defaults to 0 when never set, so
 * 0 cannot be told apart from a missing value; toString prints both fields.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class AuctionType implements Serializable{

    private static final long serialVersionUID = 1L;

    private int auction_type;

    private String auction_type_name;

    public int getAuction_type() {
        return auction_type;
    }

    public void setAuction_type(int auction_type) {
        this.auction_type = auction_type;
    }

    public String getAuction_type_name() {
        return auction_type_name;
    }

    public void setAuction_type_name(String auction_type_name) {
        this.auction_type_name = auction_type_name;
    }

    @Override
    public String toString() {
        return "AuctionType{" +
                "auction_type=" + auction_type +
                ", auction_type_name='" + auction_type_name + '\'' +
                '}';
    }
}
