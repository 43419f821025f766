/*
 * Calls the logout path using only the base class's parameters and handling.
 */
package com.melnetro.app.modelcard.request;

public class LogoutRequest extends MokaBaseApi {
    public LogoutRequest() {
        super("/account/logout");
    }
}
