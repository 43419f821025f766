/*
 * Supplies the REST client with this app's settings: a release flag, the client type, the version
 * code, a device identifier, localized text for network error codes and the cookie key "UID". The
 * version code is read once in the constructor. The device identifier is fetched on first use and
 * kept only once OpenUDIDManager reports that it is initialized. Error messages are looked up in
 * the Resources given to the constructor, so that object must stay usable for as long as this
 * instance is.
 */
package com.melnetro.app.modelcard.net;

import android.content.res.Resources;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.udid.OpenUDIDManager;
import com.bravinix.library.basicsdk.util.PackageUtils;

public class ModelRestClientParameterImpl implements MokaRestClient.MokaRestClientParameter {
	private Resources mRes;
	private String mClientVersion;
	private String mUDID;

	/**
	 * Network failure codes that the client passes to getErrorMessage; each one maps to exactly
	 * one string resource there.
	 */
	private static final int SYSTEM_NETWORK_UNAVAILABLE = 0;
	private static final int SYSTEM_NETWORK_TIMEOUT = 1;
	private static final int SYSTEM_NETWORK_JSON_EXCEPTION = 2;
	private static final int SYSTEM_NETWORK_RESPONSE_NO_DATA = 3;
	private static final int SYSTEM_NETWORK_COOKIE_REQUIRED = 4;

	public ModelRestClientParameterImpl(Resources r) {
		mRes = r;
		// The version code is captured once here, so every later call to getClientVersion returns
		// this same string.
		mClientVersion = String.valueOf(PackageUtils.getVersionCode(MoKaApplication.getInstance()));
	}

	@Override
	public boolean isClientRelease() {
		return true;
	}

	@Override
	public String getClienType() {
		return String.valueOf(NetConstants.CLIENT_TYPE_ANDROID);
	}

	@Override
	public String getClientVersion() {
		return mClientVersion;
	}

	@Override
	public String getUDID() {
		String ret = "";
		// The result is cached only when OpenUDIDManager is initialized. Before that, each call
		// asks the application again and stores nothing, so a value obtained before initialization
		// is never kept.
		if (mUDID == null && OpenUDIDManager.isInitialized()) {
			ret = MoKaApplication.getInstance().getUniqueDeviceId();
			mUDID = ret;
		} else if (mUDID != null) {
			ret = mUDID;
		} else {
			ret = MoKaApplication.getInstance().getUniqueDeviceId();
		}
		return ret;
	}

	@Override
	public String getErrorMessage(int errorCode) {
		String ret = "";
		switch (errorCode) {
			case SYSTEM_NETWORK_JSON_EXCEPTION:
				ret = mRes.getString(R.string.errcode_network_json_exception);
				break;
			case SYSTEM_NETWORK_TIMEOUT:
				ret = mRes.getString(R.string.errcode_network_response_timeout);
				break;
			case SYSTEM_NETWORK_UNAVAILABLE:
				ret = mRes.getString(R.string.errcode_network_unavailable);
				break;
			case SYSTEM_NETWORK_COOKIE_REQUIRED:
				ret = mRes.getString(R.string.errcode_network_cookie_required);
				break;
			case SYSTEM_NETWORK_RESPONSE_NO_DATA:
				ret = mRes.getString(R.string.errcode_network_response_no_data);
				break;
			// Unknown codes fall through to here and return an empty string rather than null.
			default:
				break;
		}
		return ret;
	}

	@Override
	public String getCookiePrimaryIDKey() {
		return "UID";
	}
}
