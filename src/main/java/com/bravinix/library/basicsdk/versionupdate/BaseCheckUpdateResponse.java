/*
 * Base for a parsed update-check reply: BasicResponse takes the JSON, and subclasses supply the
 * latest version code, download URL, change log and compatibility flag that the update service
 * reads.
 */
package com.bravinix.library.basicsdk.versionupdate;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CheckUpdateResponse
 */
public abstract class BaseCheckUpdateResponse extends BasicResponse {

    public BaseCheckUpdateResponse(JSONObject responseJsonObject) throws JSONException {
        super(responseJsonObject);
    }

    protected abstract int getLatestVersion();

    protected abstract String getUrl();

    protected abstract String getChangeLog();

    protected abstract boolean getIsCompatible();

}
