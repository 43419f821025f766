/*
 * Builds a Comments entity from one JSON object, copying each string field with optString so an
 * absent key is passed on as an empty string, and turning each element of a replies array into a
 * Reply through ParseRepliesData.parse. A null object yields an empty Comments rather than null.
 */
package com.melnetro.app.modelcard.model.util;

import com.melnetro.app.modelcard.model.entity.Comments;
import com.melnetro.app.modelcard.model.entity.Reply;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseComments extends ParseBase {

	public static Comments parse(final JSONObject obj) throws JSONException {
		Comments entity = new Comments();
		if (obj != null) {
			entity.setId(obj.optString("id"));
			entity.setUid(obj.optString("uid"));
			entity.setType(obj.optString("type"));
			entity.setPhotoid(obj.optString("photoid"));
			entity.setUrl(obj.optString("url"));
			entity.setContent(obj.optString("content"));
			entity.setNickname(obj.optString("nickname"));
			entity.setHead_pic(obj.optString("head_pic"));
			entity.setCreateline(obj.optString("createline"));
			entity.setUserType(obj.optString("user_type"));
			entity.setVip(obj.optString("vip"));
			// An absent or JSON-null replies key leaves the reply list unset; an empty or
			// non-array value still sets an empty list, because optJSONArray then gives null and
			// the loop is skipped.
			if (!obj.isNull("replies")) {

				List<Reply> mReplyList = new ArrayList<Reply>();
				JSONArray repliesData = obj.optJSONArray("replies");
				if (repliesData != null && repliesData.length() > 0) {
					for (int i = 0; i < repliesData.length(); i++) {
						mReplyList.add(ParseRepliesData.parse(repliesData
								.getJSONObject(i)));
					}
				}
				entity.setmReplyList((mReplyList));
			}
		}
		return entity;
	}
}
