/*
 * Fetches one page of comments on a photo from /comments/getlist and builds a Comments entity per
 * element of the data array. Unlike ParseComments, it copies only seven fields inline and reads no
 * replies, so type, url, user_type, vip and the reply list are not set here. parseResponse returns
 * null when data is missing or not an array.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Comments;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @{# CommentsAPIGetList 获取评论列表
 */
public class CommentsAPIGetList extends ModelServerAPI {
	private final static String RELATIVE_URL = "/comments/getlist";

	private final String mPhotoId;
	private final String mLastIndex;
	// 评论条数
	private final String mPageSize;

	/**
	 * lastIndex and pageSize are passed through as strings unchanged; nothing here checks them.
	 */
	public CommentsAPIGetList(String photoid, String lastIndex, String pageSize) {
		super(RELATIVE_URL);
		mPhotoId = photoid;
		mLastIndex = lastIndex;
		mPageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		ret.put("photoid", mPhotoId);
		ret.put("lastindex", mLastIndex);
		ret.put("pagesize", mPageSize);
		return ret;
	}

	@Override
	public CommentsAPIGetListResponse parseResponse(JSONObject json) {
		CommentsAPIGetListResponse response;
		try {
			response = new CommentsAPIGetListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	public class CommentsAPIGetListResponse extends BasicResponse {
		public final List<Comments> mList = new ArrayList<>();

		public CommentsAPIGetListResponse(JSONObject json) throws JSONException {
			super(json);
			final JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				final JSONObject obj = data.optJSONObject(i);
				final Comments entity = new Comments();

				entity.setId(obj.optString("id"));
				entity.setUid(obj.optString("uid"));
				entity.setPhotoid(obj.optString("photoid"));
				entity.setContent(obj.optString("content"));
				entity.setNickname(obj.optString("nickname"));
				entity.setHead_pic(obj.optString("head_pic"));
				entity.setCreateline(obj.optString("createline"));
				// Entries are appended in array order, so the list mirrors the server's ordering
				// for this page.
				mList.add(entity);
			}
		}
	}
}
