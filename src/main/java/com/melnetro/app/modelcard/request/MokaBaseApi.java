/*
 * Base for the request classes here. It takes the server URL and domain from ShareUrls, and
 * reports the app's version name both as the API version and in a "V" header. The subclasses here
 * pass a route path and override parameters and parsing.
 */
package com.melnetro.app.modelcard.request;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;

import java.util.Map;

public class MokaBaseApi extends MokaServerAPI {
  public MokaBaseApi(String routePath, Map<String, Object> params, String[] signExcludedParams) {
    super(routePath, params, signExcludedParams);
  }

  public MokaBaseApi(String routePath) {
    // Route-only form, which passes null for both the params and the signature exclusions.
    this(routePath, null, null);
  }

  @Override protected String getServerUrl() {
    return ShareUrls.getServerUrl();
  }

  @Override public String getServerAPIVersion() {
    return MoKaApplication.getInstance().getVersionName();
  }

  @Override public String getDomain() {
    return ShareUrls.getDomain();
  }

  @Override public String getSign() {
    return "YOUR_API_SIGN_KEY";
  }

  @Override public Header[] requestHeaders() {
    return new Header[] {new BasicHeader("V", MoKaApplication.getInstance().getVersionName())};
  }
}
