/*
 * Fetches one photo's details from "/photo/info" and turns the reply into a Photo and the User who
 * posted it. The response constructor reads data.photo, data.user, data.likeusers and
 * data.rewardUsers, parses each list entry with ParseUser and attaches the non-empty lists to the
 * Photo. All four keys are read with the throwing getters, so if any one is missing or has the
 * wrong type, parseResponse returns null instead of a partial result.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParsePhoto;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片详情接口
 * 
 */
public class PhotoAPIInfo extends ModelServerAPI {

	private static final String RELATIVE_URL = "/photo/info";

	private final String mUid;
	private final String mPhotoId;
	private final String mLikeageSize;

	public PhotoAPIInfo(String uid, String photoid, String likeageSize) {
		super(RELATIVE_URL);
		mUid = uid;
		mPhotoId = photoid;
		mLikeageSize = likeageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		ret.put("id", mPhotoId);
		// The likeagesize string is passed through unchanged; this class never checks or converts
		// it.
		ret.put("likeagesize", mLikeageSize);
		return ret;
	}

	@Override
	public PhotoAPIInfoResponse parseResponse(JSONObject json) {
		PhotoAPIInfoResponse ret;
		try {
			ret = new PhotoAPIInfoResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * Non-static inner class, so each response keeps a reference to the PhotoAPIInfo that built
	 * it.
	 */
	public class PhotoAPIInfoResponse extends BasicResponse {
		public final Photo mPhoto;

		public final User mUser;

		public PhotoAPIInfoResponse(JSONObject json) throws JSONException {
			super(json);
			JSONObject object = json.getJSONObject("data");
			JSONObject photo = object.getJSONObject("photo");
			JSONObject user = object.getJSONObject("user");
			JSONArray likeageSize = object.getJSONArray("likeusers");
			JSONArray rewardUsers = object.getJSONArray("rewardUsers");
			mPhoto = ParsePhoto.parse(photo);
			mUser = ParseUser.parse(user);

			// An empty likers array does not call setLikeUsers at all, so the Photo keeps whatever
			// like list ParsePhoto gave it.
			if (likeageSize != null && likeageSize.length() > 0) {
				ArrayList<User> mLikes = new ArrayList<User>();
				for (int i = 0; i < likeageSize.length(); i++) {
					mLikes.add(ParseUser.parse(likeageSize.getJSONObject(i)));
				}
				mPhoto.setLikeUsers(mLikes);
			}

			// The same rule applies to rewards: setRewardUsers is called only when at least one
			// entry is present.
			if (rewardUsers != null && rewardUsers.length() > 0) {
				ArrayList<User> mRewards = new ArrayList<User>();
				for (int i = 0; i < rewardUsers.length(); i++) {
					mRewards.add(ParseUser.parse(rewardUsers.getJSONObject(i)));
				}
				mPhoto.setRewardUsers(mRewards);
			}
		}
	}
}
