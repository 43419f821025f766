/*
 * Calls the logout endpoint with only the base class's parameters and request type.
 */
package com.melnetro.app.modelcard.net;

public class UserAPILogout extends ModelServerAPI {

    private static final String RELATIVE_URL = "/account/logout";

    public UserAPILogout() {
        super(RELATIVE_URL);
    }

}
