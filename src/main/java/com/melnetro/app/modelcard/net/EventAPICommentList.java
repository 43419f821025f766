/*
 * Fetches one page of comments for an event from "/event/commentlist", paging by lastindex and
 * pagesize. Each element of the reply's "data" array is parsed into a Comments object through
 * ParseComments.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Comments;
import com.melnetro.app.modelcard.model.util.ParseComments;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动评论列表接口<br>
 */
public class EventAPICommentList extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/commentlist";

	private final String mId;
	private final String mLastIndex;
	private final String mPageSize;

	public EventAPICommentList(String id, String lastIndex, String pageSize) {
		super(RELATIVE_URL);
		mId = id;
		mLastIndex = lastIndex;
		mPageSize = pageSize;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("id", mId);
		ret.put("lastindex", mLastIndex);
		ret.put("pagesize", mPageSize);
		return ret;
	}

	/**
	 * A JSONException from the response constructor is printed and yields null, so callers get
	 * either a parsed response or no response object at all.
	 */
	@Override
	public EventAPICommentListResponse parseResponse(JSONObject json) {
		EventAPICommentListResponse response = null;
		try {
			response = new EventAPICommentListResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	public class EventAPICommentListResponse extends BasicResponse {
		public final List<Comments> mList = new ArrayList<Comments>();

		public EventAPICommentListResponse(JSONObject json)
				throws JSONException {
			super(json);
			// isNull is true both when "data" is absent and when it is JSON null. In either case,
			// as with a non-array or empty value caught below, mList stays empty.
			if (json.isNull("data")) {
				return;
			}
			JSONArray data = json.optJSONArray("data");
			if (data == null || data.length() <= 0) {
				return;
			}
			for (int i = 0; i < data.length(); i++) {
				Comments entity = ParseComments.parse(data.getJSONObject(i));
				mList.add(entity);
			}
		}
	}
}
