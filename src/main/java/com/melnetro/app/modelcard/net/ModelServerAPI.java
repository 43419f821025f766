/*
 * Base class for this app's API requests. It takes the server URL, API version and domain from
 * NetConstants, adds no extra headers and returns a fixed sign value. Subclasses supply only a
 * relative path, their parameters and their response parsing. The one-argument constructor passes
 * a null request map and null required keys to the parent.
 */
package com.melnetro.app.modelcard.net;

import ch.boye.httpclientandroidlib.Header;

import com.melnetro.app.modelcard.constants.NetConstants;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;

import java.util.Map;

public class ModelServerAPI extends MokaServerAPI {

	public ModelServerAPI(String strRelativeURL, Map<String, Object> mokaRequest, String[] requiredKeys) {
		super(strRelativeURL, mokaRequest, requiredKeys);
	}

	public ModelServerAPI(String strRelativeURL) {
		this(strRelativeURL, null, null);
	}

	@Override
	protected String getServerUrl() {
		return NetConstants.getMokaServerUrl();
	}

	@Override
	public String getServerAPIVersion() {
		return String.valueOf(NetConstants.getMokaServerAPIVersion());
	}

	@Override
	public String getDomain() {
		return NetConstants.getMokaDomain();
	}
	
	@Override
	public Header[] requestHeaders() {
		return null;
	}

	@Override
	public String getSign() {
		return "YOUR_SIGN_KEY";
	}

}
