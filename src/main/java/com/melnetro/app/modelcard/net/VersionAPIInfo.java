/*
 * Queries the latest app version and feeds it into the library's update-check response. The
 * response constructor copies fields from the reply's "data" object into a Version. The overridden
 * getters then give the update checker the version number, download URL, change log and
 * compatibility flag.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Version;
import com.bravinix.library.basicsdk.versionupdate.BaseCheckUpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionAPIInfo extends ModelServerAPI {

    private static final String RELATIVE_URL = "/version/info";

    public VersionAPIInfo()
    {
        super(RELATIVE_URL);
    }

    @Override
    public VersionAPIInfoResponse parseResponse(JSONObject json) {
        VersionAPIInfoResponse response = null;
        try {
            response = new VersionAPIInfoResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class VersionAPIInfoResponse extends BaseCheckUpdateResponse
    {

        public final Version mVersion = new Version();
        public VersionAPIInfoResponse(JSONObject json) throws JSONException {
            super(json);

            // A missing or non-object "data" throws JSONException, so parseResponse returns null.
            final JSONObject data = json.getJSONObject("data");
            mVersion.setVersion(data.optString("version"));
            mVersion.setChangelog(data.optString("changelog"));
            mVersion.setUrl(data.optString("url"));
            // Only the exact string "0" marks the version as incompatible. "1", an empty string
            // from a missing key, or any other text counts as compatible.
            mVersion.setCompatible("0".equals(data.optString("iscompatible")) ? false : true);
            mVersion.setCreateline(data.optString("createline"));
        }

        @Override
        protected int getLatestVersion()
        {
            // The version string must be a plain integer, so "12" gives 12. A value such as "1.2",
            // or an empty string from a missing key, makes Integer.valueOf throw
            // NumberFormatException when this getter is called.
            return Integer.valueOf(mVersion.getVersion());
        }

        @Override
        protected String getUrl()
        {
            return mVersion.getUrl();
        }

        @Override
        protected String getChangeLog()
        {
            return mVersion.getChangelog();
        }

        @Override
        protected boolean getIsCompatible()
        {
            // Returns the flag derived from "iscompatible" in the constructor.
            return mVersion.iscompatible();
        }


    }

}
