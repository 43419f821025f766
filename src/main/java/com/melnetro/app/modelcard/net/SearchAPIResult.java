/*
 * Searches users at "/search/result" with a GET, paging by last index and page size, and turns an
 * optional Filter into query parameters. Most filter fields are mapped through UserModel from a
 * stored id to server values. A parameter is added only when its value is non-empty and, for some
 * fields, also not "0", so unset criteria are left out of the query. The reply's data.type and
 * data.user array become mType and a list of parsed Users.
 */
package com.melnetro.app.modelcard.net;

import android.content.Context;
import android.text.TextUtils;

import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Filter;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索接口
 * 
 */
public class SearchAPIResult extends ModelServerAPI {
	private static final String RELATIVE_URL = "/search/result";
    /**
     * Built from the Context at construction; getRequestParams uses it to translate filter ids
     * into the values the server expects.
     */
    private final UserModel mUserModel;

	private final String mLastIndex;
	private final String mPageSize;
	private final Filter mFilter;

	public SearchAPIResult(String lastIndex, String pageSize, Filter filter, Context context) {
		super(RELATIVE_URL);
		mLastIndex = lastIndex;
		mPageSize = pageSize;
		mFilter = filter;
        mUserModel = new UserModel(context);
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("lastindex", mLastIndex);
		ret.put("pagesize", mPageSize);

		// With a null filter, only lastindex and pagesize are sent.
		if (mFilter != null) {
			//姓名搜索
			if (!TextUtils.isEmpty(mFilter.getName())) {
				ret.put("nickname", mFilter.getName());
			}

			//sex 
            String sex = mUserModel.getSexServerId(mFilter.getSex());
			// The sex id is translated by UserModel, and both an empty result and "0" are left
			// out.
			if (!TextUtils.isEmpty(sex) && !"0".equals(sex)) {
				ret.put("sex", sex);
			}

			// province city
			String province = String.valueOf(mFilter.getProvince() == GlobalModel.NO_LIMIT_ID ? "" : mFilter.getProvince());
			String city = String.valueOf(mFilter.getCity() == GlobalModel.NO_LIMIT_ID ? "" : mFilter.getCity());
			if (!TextUtils.isEmpty(province) && !"0".equals(province)) {
				ret.put("province", province);
			}
			if (!TextUtils.isEmpty(city) && !"0".equals(city)) {
				ret.put("city", city);
			}

			// age
            String minage = mUserModel.getAgeFilterById(mFilter.getAge())[0];
            String maxage = mUserModel.getAgeFilterById(mFilter.getAge())[1];
			if (!TextUtils.isEmpty(minage) && !"0".equals(minage)) {
				ret.put("minage", minage);
			}
			if (!TextUtils.isEmpty(maxage) && !"0".equals(maxage)) {
				ret.put("maxage", maxage);
			}

			// height
            String minheight = mUserModel.getHeightFilterById(mFilter.getHeight())[0];
            String maxheight = mUserModel.getHeightFilterById(mFilter.getHeight())[1];
			if (!TextUtils.isEmpty(minheight)) {
				ret.put("minheight", minheight);
			}
			if (!TextUtils.isEmpty(maxheight)) {
				ret.put("maxheight", maxheight);
			}

			// weight
			String minweight = mUserModel.getWeightFilterById(mFilter.getWeight())[0];
			String maxweight = mUserModel.getWeightFilterById(mFilter.getWeight())[1];
			if (!TextUtils.isEmpty(minweight)) {
				ret.put("minweight", minweight);
			}
			if (!TextUtils.isEmpty(maxweight)) {
				ret.put("maxweight", maxweight);
			}

			// bust
			String minbust = mUserModel.getBustFilterById(mFilter.getBust())[0];
			String maxbust = mUserModel.getBustFilterById(mFilter.getBust())[1];
			if (!TextUtils.isEmpty(minbust)) {
				ret.put("minbust", minbust);
			}
			if (!TextUtils.isEmpty(maxbust)) {
				ret.put("maxbust", maxbust);
			}

			// waist
			String minwaist = mUserModel.getWaistFilterById(mFilter.getWaist())[0];
			String maxwaist = mUserModel.getWaistFilterById(mFilter.getWaist())[1];
			if (!TextUtils.isEmpty(minwaist)) {
				ret.put("minwaist", minwaist);
			}
			if (!TextUtils.isEmpty(maxwaist)) {
				ret.put("maxwaist", maxwaist);
			}

			// hipline
			String minhipline = mUserModel.getHiplineFilterById(mFilter.getHipline())[0];
			String maxhipline = mUserModel.getHiplineFilterById(mFilter.getHipline())[1];
			if (!TextUtils.isEmpty(minhipline)) {
				ret.put("minhipline", minhipline);
			}
			if (!TextUtils.isEmpty(maxhipline)) {
				ret.put("maxhipline", maxhipline);
			}

			// foot
			String minfoot = mUserModel.getFootFilterById(mFilter.getFootSize())[0];
			String maxfoot = mUserModel.getFootFilterById(mFilter.getFootSize())[1];
			if (!TextUtils.isEmpty(minfoot)) {
				ret.put("minfoot", minfoot);
			}
			if (!TextUtils.isEmpty(maxfoot)) {
				ret.put("maxfoot", maxfoot);
			}

			// leg
			String minleg = mUserModel.getLegFilterById(mFilter.getLegLength())[0];
			String maxleg = mUserModel.getLegFilterById(mFilter.getLegLength())[1];
			if (!TextUtils.isEmpty(minleg)) {
				ret.put("minleg", minleg);
			}
			if (!TextUtils.isEmpty(maxleg)) {
				ret.put("maxleg", maxleg);
			}

			// hair
			if (mFilter.getHair() != 0) {
				ret.put("hair", mFilter.getHair());
			}

			// job
			if (mFilter.getJob() != 0) {
				ret.put("job", mFilter.getJob());
			}

			// worktags
			String worktags = mUserModel.getUserAttributeNameByIds(mFilter.getWorkTag(), 12);
			// workstyle
			String workstyle = mUserModel.getUserAttributeNameByIds(mFilter.getStyleTag(), 11);

			if (!TextUtils.isEmpty(worktags)) {
				ret.put("worktags", worktags);
			}
			if (!TextUtils.isEmpty(workstyle)) {
				ret.put("workstyle", workstyle);
			}
		}
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_GET;
	}

	@Override
	public SearchAPIResultResponse parseResponse(JSONObject json) {
		SearchAPIResultResponse ret;
		try {
			ret = new SearchAPIResultResponse(json);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	public class SearchAPIResultResponse extends BasicResponse {
		public final int mType;
		public final ArrayList<User> mList;

		public SearchAPIResultResponse(JSONObject json) throws JSONException {
			super(json);
			// "data", "user" and "type" are all read with throwing getters, so a reply missing any
			// of them makes parseResponse return null.
			JSONObject data = json.getJSONObject("data");
			JSONArray userlist = data.getJSONArray("user");

			mType = data.getInt("type");
			mList = new ArrayList<User>();

			// Users are added in the order the server returns them; an empty "user" array gives an
			// empty list, not null.
			for (int i = 0; i < userlist.length(); i++) {
				mList.add(ParseUser.parse(userlist.getJSONObject(i)));
			}
		}
	}
}
