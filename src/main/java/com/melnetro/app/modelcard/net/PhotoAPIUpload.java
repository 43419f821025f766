/*
 * Uploads a JPEG image to "/photo/upload" as a POST. The uid, type, tags, title and coordinates go
 * as text fields and the stream goes as the part "file". The reply's "data" object is parsed into
 * the new Photo, and a missing or non-object "data" makes parseResponse return null.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.util.ParsePhoto;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAPIUpload extends ModelServerAPI {

	private static final String RELATIVE_URL = "/photo/upload";

	private final String mUid;
	private final String mType;
	private final String mTags;
	private final String mTitle;
	private final String mLongitude;
	private final String mLatitude;
	/**
	 * The stream is stored as given and only handed to RequestParams when the parameters are
	 * built; this class never reads or closes it.
	 */
	private final InputStream mStream;

	public PhotoAPIUpload(String uid, String type, String tags, String title, String longitude, String latitude,
			InputStream stream) {
		super(RELATIVE_URL);
		mUid = uid;
		mType = type;
		mTags = tags;
		mTitle = title;
		mLongitude = longitude;
		mLatitude = latitude;
		mStream = stream;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("uid", mUid);
		ret.put("type", mType);
		ret.put("tags", mTags);
		ret.put("title", mTitle);
		ret.put("longitude", mLongitude);
		ret.put("latitude", mLatitude);
		// The content type is always image/jpeg, whatever the stream actually holds.
		ret.put("file", mStream, "image/jpeg");
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}

	@Override
	public PhotoAPIUploadResponse parseResponse(JSONObject json) {
		PhotoAPIUploadResponse ret;
		try {
			ret = new PhotoAPIUploadResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	public class PhotoAPIUploadResponse extends BasicResponse {
		public final Photo mPhoto;

		public PhotoAPIUploadResponse(JSONObject json) throws JSONException {
			super(json);
			// getJSONObject throws when "data" is absent, and parseResponse turns that into a null
			// response.
			mPhoto = ParsePhoto.parse(json.getJSONObject("data"));
		}
	}
}
