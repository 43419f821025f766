/*
 * A serializable type with no fields besides its fixed serialVersionUID.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class ChatUser implements Serializable {
    private static final long serialVersionUID = 1L;
}
