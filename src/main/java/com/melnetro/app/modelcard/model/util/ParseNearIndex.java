/*
 * Maps one JSON object onto a new NearIndex, copying photo, album, user and location fields. A
 * null object yields a NearIndex with default values rather than null.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.NearIndex;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseNearIndex extends ParseBase {
    public static NearIndex parse(JSONObject json) throws JSONException {
        NearIndex mNearIndex = new NearIndex();
        if (json != null) {
            mNearIndex.setPhotoid(json.optString("photoid"));
            mNearIndex.setUid(json.optString("uid"));
            mNearIndex.setPhoto_url(json.optString("photo_url"));
            // Sizes and counts are kept as the strings the server sent. optString gives an empty
            // string when a key is missing, so callers that parse these numbers must allow for
            // that.
            mNearIndex.setPhotoWidth(json.optString("photoWidth"));
            mNearIndex.setPhotoHeight(json.optString("photoHeight"));
            mNearIndex.setLikecount(json.optString("likecount"));
            mNearIndex.setDistance(json.optString("distance"));
            mNearIndex.setAlbumId(json.optString("albumId"));
            mNearIndex.setAlbumTitle(json.optString("albumTitle"));
            mNearIndex.setAlbumPhotoNumber(json.optString("albumPhotoNumber"));
            mNearIndex.setNickname(json.optString("nickname"));
            mNearIndex.setHead_pic(json.optString("head_pic"));
            mNearIndex.setProvinceName(json.optString("provinceName"));
            // vip is the only integer field here; optInt yields 0 when the key is missing or not
            // numeric.
            mNearIndex.setVip(json.optInt("vip"));
            mNearIndex.setPhotoNumber(json.optString("photoNumber"));
            mNearIndex.setUserType(json.optString("userType"));
        }
        return mNearIndex;
    }

}
