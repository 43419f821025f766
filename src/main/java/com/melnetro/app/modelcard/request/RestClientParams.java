/*
 * Supplies the REST client with per-device and per-build values: the device id, the build's
 * version code, the Android client type, the cookie key "UID" and localized texts for network
 * error codes. The version code is read once at construction, while the device id is cached only
 * after OpenUDIDManager reports it is initialized.
 */
package com.melnetro.app.modelcard.request;

import android.content.res.Resources;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.udid.OpenUDIDManager;
import com.bravinix.library.basicsdk.util.PackageUtils;

public class RestClientParams implements MokaRestClient.MokaRestClientParameter {

  private Resources resources;
  private String clientVersion;
  private String udidCache;

  public RestClientParams(Resources resources) {
    this.resources = resources;

    // Uses the version code, not the version name, turned into a string once.
    clientVersion = String.valueOf(PackageUtils.getVersionCode(MoKaApplication.getInstance()));
  }

  /**
   * Before OpenUDIDManager is initialized nothing is cached, so each call asks the application
   * again. The first call after initialization stores the value, and every later call returns that
   * stored value.
   */
  @Override public String getUDID() {
    if (udidCache == null && OpenUDIDManager.isInitialized()) {
      udidCache = MoKaApplication.getInstance().getUniqueDeviceId();
      return udidCache;
    }else if (udidCache != null){
      return udidCache;
    } else {
      return MoKaApplication.getInstance().getUniqueDeviceId();
    }
  }

  @Override public String getClientVersion() {
    return clientVersion;
  }

  /**
   * The client type is always sent as the Android client type.
   */
  @Override public String getClienType() {
    return String.valueOf(NetConstants.CLIENT_TYPE_ANDROID);
  }

  @Override public boolean isClientRelease() {
    return false;
  }

  @Override public String getCookiePrimaryIDKey() {
    return "UID";
  }

  /**
   * Codes 0 to 4 map to string resources, and any other code, such as 5, returns "". resources
   * must be non-null for the mapped codes.
   */
  @Override public String getErrorMessage(int errorCode) {
    String message = "";
    switch (errorCode) {
      case 0:
        message = resources.getString(R.string.errcode_network_unavailable);
        break;

      case 1:
        message = resources.getString(R.string.errcode_network_response_timeout);
        break;

      case 2:
        message = resources.getString(R.string.errcode_network_json_exception);
        break;

      case 3:
        message = resources.getString(R.string.errcode_network_response_no_data);
        break;

      case 4:
        message = resources.getString(R.string.errcode_network_cookie_required);
        break;

    }

    return message;
  }
}
