package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class ServerErrorHandler implements MokaRestClient.MokaServerErrorHandler {
  @Override public void onServerError(int errorCode, String errorMessage) {
    // Codes 6205 and user-not-exist log out only while logged in, so repeated errors after
    // logout do nothing.
    if ((6205 == errorCode ||  NetConstants.SERVER_ERROR_CODE_USER_NOT_EXIST == errorCode) && MoKaApplication.getInstance().isLoggedIn()) {
      MoKaApplication.getInstance().logout2();
    }
  }
}
