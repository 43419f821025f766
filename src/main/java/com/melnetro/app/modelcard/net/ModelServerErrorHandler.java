package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class ModelServerErrorHandler implements MokaRestClient.MokaServerErrorHandler {
	/**
	 * Every server error other than 6205 and user-not-exist is ignored here.
	 */
	@Override
	public void onServerError(int errorCode, String message) {
		// 6205 / user not exist: session no longer valid, force logout
		if(6205 == errorCode || NetConstants.SERVER_ERROR_CODE_USER_NOT_EXIST == errorCode){
			MoKaApplication.getInstance().logout2();
		}
	}
}
