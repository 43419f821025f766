/*
 * Declares no fields; when serialized, an instance carries nothing but its type.
 */
package com.melnetro.app.modelcard.model.entity.comments;

import java.io.Serializable;

public class AuctionComments implements Serializable {
    private static final long serialVersionUID = 1L;
}
