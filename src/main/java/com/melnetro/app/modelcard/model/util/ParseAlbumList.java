/*
 * Parses a JSON array string of albums in two forms. parse fills Album objects with scalar fields,
 * photos and visibility settings. parseAlbumDetail fills AlbumDetail objects, also maps each
 * content object through Gson, and then filters by album type. Both return null for null or empty
 * input; otherwise they return a list holding every album parsed before any JSONException, which
 * is caught and printed. Both repeat the key mapping that ParseAlbumDetailList uses for single
 * albums, so a key change must be made in each place.
 */
package com.melnetro.app.modelcard.model.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.CamerSetContent;
import com.melnetro.app.modelcard.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseAlbumList extends ParseBase {
	public static ArrayList<Album> parse(String result) {

		ArrayList<Album> list = null;
		if (TextUtils.isEmpty(result)) {
			return list;
		}
		// Created only after the emptiness check, so a null result means empty input, while the
		// text "[]" gives an empty list.
		list = new ArrayList<Album>();
		try {
			// The input must be JSON array text; an object or malformed string throws here and the
			// method returns an empty, non-null list.
			JSONArray albumsJSON = new JSONArray(result);
			for (int i = 0; i < albumsJSON.length(); i++) {
				// A non-object element throws and ends the loop, dropping that album and all later
				// ones while earlier ones remain in the list.
				JSONObject albumJSON = albumsJSON.getJSONObject(i);
				Album album = new Album();
				// optString returns an empty string for a missing key, so these text fields are
				// never null even when the server omits them.
				album.setAlbumId(albumJSON.optString("albumId"));
				album.setTitle(albumJSON.optString("title"));
				album.setCover(albumJSON.optString("cover"));
				album.setCoverUrl(albumJSON.optString("cover_url"));
				album.setAuthorId(albumJSON.optString("authorId"));
				// Only "1", sent as a string or a number, sets def to true.
				if ("1".equals(albumJSON.optString("default"))) {
					album.setDef(true);
				} else {
					album.setDef(false);
				}
				album.setStyle(albumJSON.optString("style"));
				album.setStyleName(albumJSON.optString("styleName"));
				album.setAlbumType(albumJSON.optString("albumType"));
				album.setTypeName(albumJSON.optString("typeName"));

				album.setDescription(albumJSON.optString("description"));
				album.setNumPhotoes(albumJSON.optString("numPhotoes"));
				album.setAlbum_genre(albumJSON.optString("album_genre"));
				album.setAlbum_genre_name(albumJSON
						.optString("album_genre_name"));
				JSONArray photoesJSON = albumJSON.optJSONArray("photos");

				// Always created, so each album gets a photo list even when there is no "photos"
				// key.
				ArrayList<AlbumPhoto> photoes = new ArrayList<AlbumPhoto>();
				if (photoesJSON != null) {

					for (int j = 0; j < photoesJSON.length(); j++) {
						// The photo keys are camelCase (photoId, likeCount, createLine) and differ
						// from the setter names, so renaming a key on either side quietly yields
						// empty strings.
						JSONObject photoJSON = photoesJSON.getJSONObject(j);
						AlbumPhoto photo = new AlbumPhoto();
						photo.setTitle(photoJSON.optString("title"));
						photo.setUrl(photoJSON.optString("url"));
						photo.setSequence(photoJSON
								.optString("sequence"));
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
				album.setPhotos(photoes);

				// 设置可见性
				{
					// setting.open must be an object; otherwise the visibility fields stay unset
					// for this album.
					if (albumJSON.optJSONObject("setting") != null
							&& albumJSON.optJSONObject("setting").optJSONObject(
									"open") != null) {
						album.setIs_private(albumJSON
								.optJSONObject("setting")
								.optJSONObject("open")
								.optString("is_private"));
						album.setVisit_coin(albumJSON
								.optJSONObject("setting")
								.optJSONObject("open")
								.optString("visit_coin"));
						JSONArray is_forever_uids_list = albumJSON
								.optJSONObject("setting")
								.optJSONObject("open")
								.optJSONArray("is_forever_uids_list");

						if (is_forever_uids_list != null) {
							// Named list2 because list already holds the result albums in this
							// method.
							List<String> list2 = new ArrayList<>();
							for (int j = 0; j < is_forever_uids_list.length(); j++) {
								list2.add(is_forever_uids_list.getString(j));
							}
							album.setIs_forever_uids_list(list2);
						}

					}
				}
				list.add(album);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Unlike parse, each entry is an AlbumDetail and may be dropped by the content and album-type
	 * checks below.
	 */
	public static ArrayList<AlbumDetail> parseAlbumDetail(String result) {
		ArrayList<AlbumDetail> list = null;
		if (TextUtils.isEmpty(result)) {
			return list;
		}
		list = new ArrayList<AlbumDetail>();
		try {
			JSONArray albumsJSON = new JSONArray(result);
			for (int i = 0; i < albumsJSON.length(); i++) {
				JSONObject albumJSON = albumsJSON.getJSONObject(i);
				AlbumDetail album = new AlbumDetail();
				album.setAlbumId(albumJSON.optString("albumId"));
				album.setAuthorId(albumJSON.optString("authorId"));
				album.setTitle(albumJSON.optString("title"));
				album.setCover(albumJSON.optString("cover"));
				album.setCoverUrl(albumJSON.optString("cover_url"));
				if ("1".equals(albumJSON.optString("default"))) {
					album.setDef(true);
				} else {
					album.setDef(false);
				}
				album.setStyle(albumJSON.optString("style"));
				album.setStyleName(albumJSON.optString("styleName"));
				album.setAlbumType(albumJSON.optString("albumType"));
				album.setTypeName(albumJSON.optString("typeName"));

				album.setDescription(albumJSON.optString("description"));
				album.setNumPhotoes(albumJSON.optString("numPhotoes"));
				album.setAlbum_genre(albumJSON.optString("album_genre"));
				album.setAlbum_genre_name(albumJSON
						.optString("album_genre_name"));
				JSONArray photoesJSON = albumJSON.optJSONArray("photos");

				ArrayList<AlbumPhoto> photoes = new ArrayList<AlbumPhoto>();
				if (photoesJSON != null) {

					for (int j = 0; j < photoesJSON.length(); j++) {
						JSONObject photoJSON = photoesJSON.getJSONObject(j);
						AlbumPhoto photo = new AlbumPhoto();
						photo.setTitle(photoJSON.optString("title"));
						photo.setUrl(photoJSON.optString("url"));
						photo.setSequence(photoJSON
								.optString("sequence"));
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
				album.setPhotos(photoes);

				// content is optional; without it, CamerSetContent stays unset, which matters for
				// the type "3" filter below.
				if (albumJSON.optJSONObject("content") != null) {
					Gson gson = new Gson();
					String json = albumJSON.optJSONObject("content").toString();
					if (StringUtils.isNonEmpty(json)) {
						CamerSetContent camerSetContent;
						try {
							camerSetContent = gson.fromJson(json,
									CamerSetContent.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							// If Gson cannot map the content object, this album is skipped
							// entirely before its visibility is read or it is added to the list;
							// the remaining albums are still processed.
							continue;
						}
						album.setCamerSetContent(camerSetContent);
					}
				}
				// 设置可见性
				{
					if (albumJSON.optJSONObject("setting") != null
							&& albumJSON.optJSONObject("setting").optJSONObject(
									"open") != null) {
						album.setIs_private(albumJSON
								.optJSONObject("setting")
								.optJSONObject("open")
								.optString("is_private"));
						album.setVisit_coin(albumJSON
								.optJSONObject("setting")
								.optJSONObject("open")
								.optString("visit_coin"));
						JSONArray is_forever_uids_list = albumJSON
								.optJSONObject("setting")
								.optJSONObject("open")
								.optJSONArray("is_forever_uids_list");

						if (is_forever_uids_list != null) {
							List<String> list2 = new ArrayList<>();
							for (int j = 0; j < is_forever_uids_list.length(); j++) {
								list2.add(is_forever_uids_list.getString(j));
							}
							album.setIs_forever_uids_list(list2);
						}

					}
				}
				// For example, an albumType of "2" is always added, while "3" is added only when
				// content was mapped into a CamerSetContent, so a type-3 album without content is
				// left out.
				if (!album.getAlbumType().equals("3")) {//非内容模板的类型
					list.add(album);
				} else {
					if (album.getCamerSetContent() != null) {
						//内容模板里，一定要有值 才算数
						list.add(album);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
