/*
 * Parses one album JSON string into an AlbumDetail. Scalar fields are read with optString, the
 * photos array becomes AlbumPhoto objects, the publisher becomes a User, and the content object
 * goes through Gson. Visibility comes from setting.open, sale options from salesSetting, and
 * counters are set only when present. Empty input returns null; otherwise a non-null AlbumDetail
 * is returned even if parsing fails partway, because the JSONException is caught and the fields
 * set so far are kept.
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.CamerSetContent;
import com.melnetro.app.modelcard.model.entity.SalesStting;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.melnetro.app.modelcard.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseAlbumDetailList extends ParseBase {
	public static AlbumDetail parse(String result) {

		AlbumDetail albumDetail = null;
		// TextUtils.isEmpty covers both null and "", so either one returns null before any object
		// is built.
		if (TextUtils.isEmpty(result)) {
			return albumDetail;
		}
		albumDetail = new AlbumDetail();
		try {
			JSONObject albumJSON = new JSONObject(result);
			albumDetail.setAlbumId(albumJSON.optString("albumId"));
			albumDetail.setTitle(albumJSON.optString("title"));
			albumDetail.setCover(albumJSON.optString("cover"));
			albumDetail.setCoverUrl(albumJSON.optString("cover_url"));
			albumDetail.setAuthorId(albumJSON.optString("authorId"));
			// optString turns a numeric 1 into "1" as well, so a string or numeric 1 sets true; a
			// missing key, "0" or "true" sets false.
			if ("1".equals(albumJSON.optString("default"))) {
				albumDetail.setDef(true);
			} else {
				albumDetail.setDef(false);
			}
			albumDetail.setStyle(albumJSON.optString("style"));
			albumDetail.setStyleName(albumJSON.optString("styleName"));
			albumDetail.setAlbumType(albumJSON.optString("albumType"));
			albumDetail.setTypeName(albumJSON.optString("typeName"));

			albumDetail.setDescription(albumJSON.optString("description"));
			albumDetail.setNumPhotoes(albumJSON.optString("numPhotoes"));
			albumDetail.setAlbum_genre(albumJSON.optString("album_genre"));
			albumDetail.setAlbum_genre_name(albumJSON
					.optString("album_genre_name"));
			JSONArray photoesJSON = albumJSON.optJSONArray("photos");

			// Built even when "photos" is missing or not an array, so setPhotos always receives a
			// list, possibly an empty one.
			ArrayList<AlbumPhoto> photoes = new ArrayList<AlbumPhoto>();
			if (photoesJSON != null) {

				for (int i = 0; i < photoesJSON.length(); i++) {
					// A non-object element throws a JSONException, which ends the whole parse at
					// the outer catch. Photos collected so far are then never attached, because
					// setPhotos has not yet run.
					JSONObject photoJSON = photoesJSON.getJSONObject(i);
					AlbumPhoto photo = new AlbumPhoto();
					photo.setTitle(photoJSON.optString("title"));
					photo.setUrl(photoJSON.optString("url"));
					photo.setSequence(photoJSON.optString("sequence"));
					photo.setId(photoJSON.optString("photoId"));
					photo.setLikecount(photoJSON
							.optString("likeCount"));
					photo.setFavoritecount(photoJSON
							.optString("favoriteCount"));
					photo.setCommentscount(photoJSON
							.optString("commentCount"));
					photo.setCreateline(photoJSON
							.optString("createLine"));
					photo.setHeight(photoJSON.optString("height"));
					photo.setWidth(photoJSON.optString("width"));
					photoes.add(photo);
				}
			}

			albumDetail.setPhotos(photoes);
			albumDetail.setIspublisher(albumJSON.optString("ispublisher"));
			JSONObject userJSON = albumJSON.optJSONObject("publisher");
			if (userJSON != null) {
			User publisher = new User();
			publisher.setUid(userJSON.optString("uid"));
			// The id is copied from uid, so both hold the same value for the publisher.
			publisher.setId(publisher.getUid());
			publisher.setNickname(userJSON.optString("nickname"));
			publisher.setHead_pic(userJSON.optString("head_pic"));
			publisher.setUserType(userJSON.optString("user_type"));
			publisher.setMember(userJSON.optString("member"));
			publisher.setMemberIconUrl(userJSON.optString("memberIconUrl"));
			publisher
					.setApprove_content(userJSON.optString("approve_content"));
			albumDetail.setPublisher(publisher);
			}
			// The content object is turned back into text and mapped onto CamerSetContent by Gson.
			if (albumJSON.optJSONObject("content") != null) {
				Gson gson = new Gson();
				String json = albumJSON.optJSONObject("content").toString();
				if (StringUtils.isNonEmpty(json)) {
					CamerSetContent camerSetContent = gson.fromJson(json,
							CamerSetContent.class);
					albumDetail.setCamerSetContent(camerSetContent);
				}
			}
			// 设置可见性
			{
				// setting and setting.open must both be objects; otherwise is_private, visit_coin
				// and the forever-uid list stay unset.
				if (albumJSON.optJSONObject("setting") != null
						&& albumJSON.optJSONObject("setting").optJSONObject(
								"open") != null) {
					albumDetail.setIs_private(albumJSON
							.optJSONObject("setting")
							.optJSONObject("open")
							.optString("is_private"));
					albumDetail.setVisit_coin(albumJSON
							.optJSONObject("setting")
							.optJSONObject("open")
							.optString("visit_coin"));
					JSONArray is_forever_uids_list = albumJSON
							.optJSONObject("setting")
							.optJSONObject("open")
							.optJSONArray("is_forever_uids_list");

					// If the array is absent, the uid list is left unset rather than set to an
					// empty list.
					if (is_forever_uids_list != null) {
						List<String> list = new ArrayList<>();
						for (int i = 0; i < is_forever_uids_list.length(); i++) {
							list.add(is_forever_uids_list.getString(i));
						}
						albumDetail.setIs_forever_uids_list(list);
					}

				}
			}
			// salesSetting
			if (albumJSON.optJSONObject("salesSetting") != null) {
				if (albumJSON.optJSONObject("salesSetting").optJSONObject(
						"crowd") != null) {
					albumDetail
							.setCrowd(JsonUtils.fromJson(
									albumJSON.optJSONObject("salesSetting")
											.optJSONObject("crowd"),
									SalesStting.class));
				}
				if (albumJSON.optJSONObject("salesSetting").optJSONObject(
						"agent") != null) {
					albumDetail
							.setAgent(JsonUtils.fromJson(
									albumJSON.optJSONObject("salesSetting")
											.optJSONObject("agent"),
									SalesStting.class));
				}

			}

			// isNull is true for a missing key and for an explicit JSON null, so in those cases
			// these counters are left untouched.
			if (!albumJSON.isNull("evaluateNumber")) {
				albumDetail.setEvaluateNumber(albumJSON
						.optString("evaluateNumber"));
			}

			if (!albumJSON.isNull("orderNumber")) {
				albumDetail.setOrderNumber(albumJSON
						.optString("orderNumber"));
			}
			if (!albumJSON.isNull("numPageview")) {
				albumDetail.setNumPageview(albumJSON
						.optString("numPageview"));
			}

			if (!albumJSON.isNull("goodEvaluateRate")) {
				albumDetail.setGoodEvaluateRate(albumJSON
						.optString("goodEvaluateRate"));
			}

			if (!albumJSON.isNull("commentsNumber")) {
				albumDetail.setCommentsNumber(albumJSON
						.optString("commentsNumber"));
			}

		} catch (JSONException e) {
			// Parse errors are only printed; the caller still gets the partly filled object and
			// cannot tell it apart from a complete one.
			e.printStackTrace();
		}

		return albumDetail;
	}
}
