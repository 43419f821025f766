package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class ModelServerErrorHandler implements MokaRestClient.MokaServerErrorHandler {
	/**
	 * Every server error other than 6205 and 6207 is ignored here.
	 */
	@Override
	public void onServerError(int requestCode, String message) {
		// 6205 / 6207: session no longer valid, force logout
		if(6205 == requestCode || 6207 == requestCode){
			MoKaApplication.getInstance().logout2();
		}
	}
}
