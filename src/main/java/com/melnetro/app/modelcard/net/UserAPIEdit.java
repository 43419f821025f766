/*
 * Sends an edited profile as an HTTP POST and reads back the updated user. The constructor takes
 * twenty-four strings in a fixed positional order and stores each in a matching field.
 * getRequestParams adds all of them to the base parameters, and parseResponse builds a User from
 * the reply's "data" object. Every argument is a String, so swapping two adjacent arguments still
 * compiles but sends the values under the wrong keys.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPIEdit extends ModelServerAPI {

    private static final String RELATIVE_URL = "/user/edit";

    private final String mUid;
    private final String mNickname;
    private final String mMark;
    private final String mJob;
    private final String mSex;
    private final String mProvince;
    private final String mCity;
    private final String mBirth;
    private final String mHeight;
    private final String mWeight;
    private final String mBust;
    private final String mWaist;
    private final String mHipline;
    private final String mFoot;
    private final String mLeg;
    private final String mHair;
    private final String mMajor;
    private final String mWorkStyle;
    private final String mWorkTag;
    private final String mWorkHistory;
    private final String mIntroduction;
    private final String mPayment;
    private final String mAuthentication;
    private final String mStudio;

    /**
     * Argument order must match the field list exactly, uid first and studio last. A caller
     * changing only some fields must still pass all twenty-four.
     */
    public UserAPIEdit(String uid, String nickname, String mark, String job, String sex, String province, String city, String birth, String height, String weight, String bust, String waist, String hipline, String foot, String leg, String hair, String major, String workstyle, String worktag, String workhistory, String introduction, String payment, String authentication, String studio) {
        super(RELATIVE_URL);
        mUid = uid;
        mNickname = nickname;
        mMark = mark;
        mJob = job;
        mSex = sex;
        mProvince = province;
        mCity = city;
        mBirth = birth;
        mHeight = height;
        mWeight = weight;
        mBust = bust;
        mWaist = waist;
        mHipline = hipline;
        mFoot = foot;
        mLeg = leg;
        mHair = hair;
        mMajor = major;
        mWorkStyle = workstyle;
        mWorkTag = worktag;
        mWorkHistory = workhistory;
        mIntroduction = introduction;
        mPayment = payment;
        mAuthentication = authentication;
        mStudio = studio;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Keys are lowercase forms of the field names, with one exception noted below.
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("nickname", mNickname);
        ret.put("mark", mMark);
        ret.put("job", mJob);
        ret.put("sex", mSex);
        ret.put("province", mProvince);
        ret.put("city", mCity);
        ret.put("birth", mBirth);
        ret.put("height", mHeight);
        ret.put("weight", mWeight);
        ret.put("bust", mBust);
        ret.put("waist", mWaist);
        ret.put("hipline", mHipline);
        ret.put("foot", mFoot);
        ret.put("leg", mLeg);
        ret.put("hair", mHair);
        ret.put("major", mMajor);
        ret.put("workstyle", mWorkStyle);
        // The key is the plural "worktags" while the field and constructor argument are singular.
        // Changing either side changes what the server receives.
        ret.put("worktags", mWorkTag);
        ret.put("workhistory", mWorkHistory);
        ret.put("introduction", mIntroduction);
        ret.put("payment", mPayment);
        ret.put("authentication", mAuthentication);
        ret.put("studio", mStudio);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public UserAPIEditInfoResponse parseResponse(JSONObject json) {
        // Returns null when the JSON cannot be parsed. Because the response uses getJSONObject, a
        // missing or non-object "data" also ends here, unlike UserAPIGetInfo, which uses
        // optJSONObject.
        UserAPIEditInfoResponse response = null;
        try {
            response = new UserAPIEditInfoResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class UserAPIEditInfoResponse extends BasicResponse {
        /**
         * The user as returned by the server after the edit, built by ParseUser.parse.
         */
        public final User mUser;
        public UserAPIEditInfoResponse(JSONObject json) throws JSONException {
            super(json);
            mUser = ParseUser.parse(json.getJSONObject("data"));
        }
    }

}
