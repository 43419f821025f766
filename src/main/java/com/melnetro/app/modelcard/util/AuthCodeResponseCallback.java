/*
 * Passes the server's reply to a verification-code request to the owning AccountBindDialog, which
 * shows a success or error toast.
 */
package com.melnetro.app.modelcard.util;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AuthCodeResponseCallback implements BasicResponse.APIFinishCallback {
  private final AccountBindDialog owner;

  private AuthCodeResponseCallback(AccountBindDialog owner) {
	  
    this.owner = owner;
  }

  /**
   * Returns the interface type, so callers depend only on APIFinishCallback.
   */
  public static BasicResponse.APIFinishCallback create(AccountBindDialog owner) {
    return new AuthCodeResponseCallback(owner);
  }

  @Override
  public void OnRemoteApiFinish(BasicResponse response) {
	  owner.onAuthCodeResponse(response);
  }

}
