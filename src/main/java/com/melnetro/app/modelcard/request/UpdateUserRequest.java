/*
 * Builds a POST to /user/edit whose thirty-three parameters pair the constructor values by
 * position with KEYS. The answer's data object is read back into a User.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the whole profile: the fields of net/UserAPIEdit ("/user/edit") and the names, school,
 * company, continent and country, and star sign. The server answers the saved user.
 */
public class UpdateUserRequest extends MokaBaseApi {
    /**
     * Position is the only link to values: the i-th key names the i-th constructor argument, so a
     * new field must go in at the same index in both arrays. zhouName is sent as zhou_name and
     * countryName as country_name.
     */
    private static final String[] KEYS = {"uid", "nickname", "mark", "job", "sex", "province", "city",
            "birth", "height", "weight", "bust", "waist", "hipline", "foot", "leg", "hair", "major",
            "workstyle", "worktags", "workhistory", "introduction", "payment", "authentication", "studio",
            "chineseName", "foreignName", "school", "company", "zhou", "zhou_name", "country",
            "country_name", "constellation"};

    private final String[] values;

    public UpdateUserRequest(String uid, String nickname, String mark, String job, String sex,
            String province, String city, String birth, String height, String weight, String bust,
            String waist, String hipline, String foot, String leg, String hair, String major,
            String workstyle, String worktags, String workhistory, String introduction,
            String payment, String authentication, String studio, String chineseName,
            String foreignName, String school, String company, String zhou, String zhouName,
            String country, String countryName, String constellation) {
        super("/user/edit");
        // Built in KEYS order. A shorter array would make getRequestParams throw
        // ArrayIndexOutOfBoundsException, and extra entries beyond KEYS.length are never sent.
        values = new String[] {uid, nickname, mark, job, sex, province, city, birth, height, weight,
                bust, waist, hipline, foot, leg, hair, major, workstyle, worktags, workhistory,
                introduction, payment, authentication, studio, chineseName, foreignName, school,
                company, zhou, zhouName, country, countryName, constellation};
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // For example, i = 0 puts uid under "uid", and i = 29 puts zhouName under "zhou_name".
        for (int i = 0; i < KEYS.length; i++) {
            params.put(KEYS[i], values[i]);
        }
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public BasicResponse parseResponse(JSONObject json) throws JSONException {
        return new UpdateUserResponse(json);
    }

    /**
     * Because this is a non-static inner class, each response keeps a reference to the request
     * that created it.
     */
    public class UpdateUserResponse extends BasicResponse {
        public final User user;

        public UpdateUserResponse(JSONObject json) throws JSONException {
            super(json);
            // optJSONObject yields null when data is missing or is not an object; whether user is
            // then null depends on ParseUser.
            user = ParseUser.parse(json.optJSONObject("data"));
        }
    }
}
