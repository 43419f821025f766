/*
 * Reads the latest app version from /version/info, with the inherited HTTP method and parameters,
 * and copies the data object's fields into a Version. VersionInfoResponse extends
 * BaseCheckUpdateResponse and answers its four hooks from that Version: version number, URL,
 * changelog and compatibility.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Version;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.versionupdate.BaseCheckUpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoRequest extends MokaBaseApi {

    public VersionInfoRequest() {
        super("/version/info");
    }

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseVersionInfo(response);
    }

    public VersionInfoResponse parseVersionInfo(JSONObject response) {
        VersionInfoResponse resp = null;
        try {
            resp = new VersionInfoResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }

    public class VersionInfoResponse extends BaseCheckUpdateResponse {

        public final Version version = new Version();

        public VersionInfoResponse(JSONObject response) throws JSONException {
            super(response);
            // data must be a JSON object or the constructor throws and parseVersionInfo returns
            // null. The single fields use optString and default to empty strings.
            final JSONObject objectVersion = response.getJSONObject("data");
            version.setVersion(objectVersion.optString("version"));
            version.setChangelog(objectVersion.optString("changelog"));
            version.setUrl(objectVersion.optString("url"));
            // Only the exact string "0" marks the version incompatible. A missing iscompatible
            // gives "" and so counts as compatible; for example "0" gives false and "1" gives
            // true.
            version.setCompatible(!"0".equals(objectVersion.optString("iscompatible")));
            version.setCreateline(objectVersion.optString("createline"));
        }

        @Override
        protected int getLatestVersion() {
            // Integer.valueOf parses the version string as a decimal integer, so "42" gives 42. A
            // non-numeric or empty version throws NumberFormatException.
            return Integer.valueOf(version.getVersion());
        }

        @Override
        protected String getUrl() {
            return version.getUrl();
        }

        @Override
        protected String getChangeLog() {
            return version.getChangelog();
        }

        @Override
        protected boolean getIsCompatible() {
            return version.iscompatible();
        }
    }
}
