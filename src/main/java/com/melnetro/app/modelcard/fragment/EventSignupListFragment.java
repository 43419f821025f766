/*
 * Lists the signups for one event in a pull-to-refresh list, with a header showing the total, and
 * lets the viewer accept pending signups. Pull-down calls fetchData(false), which asks from offset
 * 0 and replaces mList. Pull-up calls fetchData(true), which asks from mLastIndex and appends.
 * Each non-empty page stores the server's lastindex as the next cursor. The Adapter reads mList
 * directly and sets each row's button from the row's status and from mAcceptedUids. Tapping a
 * photo opens that user's profile, and tapping a pending row's button sends a pass request whose
 * success adds the uid to mAcceptedUids.
 */
package com.melnetro.app.modelcard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.SignupUser;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.net.EventAPISignupList;
import com.melnetro.app.modelcard.net.EventAPISignupPass;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventSignupListFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mRefreshListView;
	private Adapter mAdapter;
	/**
	 * Paging cursor. It holds the lastindex from the latest non-empty page, is sent as the offset
	 * on the next pull-up, and is reset to 0 when a refresh returns no rows.
	 */
	private int mLastIndex = 0;
	private int mPageSize = 21;
	private List<SignupUser> mList;
	/**
	 * User ids accepted during this fragment's life. It is only ever added to, so a row stays
	 * drawn as accepted after a refresh even if the fetched status is still pending.
	 */
	private final Set<String> mAcceptedUids = new HashSet<String>();
	private String mEventId;
	private UserModel mUserModel;
	private TextView mTextTip;
	private View mHeaderView;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Bundle.getString with a default needs API 12, which is why the NewApi lint check is
		// suppressed above. A missing id becomes an empty string.
		mEventId = getArguments().getString("event_id", "");
		mUserModel = new UserModel(getActivity());
		mRefreshListView = (PullToRefreshListView) inflater.inflate(
				R.layout.refresh_listview, null);
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnRefreshListener(this);
		ListView listView = mRefreshListView.getRefreshableView();
		mAdapter = new Adapter(getActivity());
		listView.setAdapter(mAdapter);
		mRefreshListView.setRefreshing();

		mHeaderView = inflater.inflate(R.layout.listheader_total, null);
		mTextTip = (TextView) mHeaderView.findViewById(R.id.text_tip);
		// The header is not selectable and shows the signup total. It does not shift adapter
		// positions, which index mList directly.
		listView.addHeaderView(mHeaderView, null, false);
		return mRefreshListView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull can arrive after the fragment is detached, when getActivity is null and
		// formatDateTime could not run.
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A pull-down requests offset 0, and fetchData then replaces the list instead of
		// appending to it.
		fetchData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-up sends mLastIndex as the offset and appends the next page to mList.
		fetchData(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.iv_photo == id) {

			// Photo views carry the row's User as their tag, which getView sets.
			User tag = (User) v.getTag();
			if (tag != null) {
				startActivity(ProfileIndexActivity.getIntentWithUser(getActivity(),
						tag));
			}
		} else if (R.id.btn_action == id) {
			// The action button carries the uid only while the row is pending. Accepted rows have
			// a null tag, so the isEmpty check stops a second pass request.
			String uid = (String) v.getTag();
			if (!TextUtils.isEmpty(uid)) {
				performSignupPass(uid, v);
			}
		}
	}

	private void performSignupPass(final String uid, final View view) {
		((BaseFragmentGroupActivity) getActivity()).showProgressDialog();
		EventAPISignupPass api = new EventAPISignupPass(mEventId, uid, "1");
		new MokaHttpResponseHandler(api,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if (getActivity() == null
								|| getActivity().isFinishing()) {
							return;
						}
						((BaseFragmentGroupActivity) getActivity())
								.dismissProgressDialog();
						// On success the tapped button changes at once. The uid also goes into
						// mAcceptedUids so that getView draws the same state when this row, or a
						// recycled one, is bound again.
						if (response.status == 0) {
							Button actionView = (Button) view;
							actionView.setTag(null);
							actionView.setOnClickListener(null);
							actionView.setClickable(false);
							actionView.setText(R.string.accepted);
							mAcceptedUids.add(uid);
							mAdapter.notifyDataSetChanged();
							Toast.makeText(getActivity(),
									R.string.toast_success_msg_signup_pass,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), response.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(api);
	}

	/***
	 * 获取数据
	 */
	private void fetchData(final boolean isLoadMore) {
		EventAPISignupList api = new EventAPISignupList(mEventId,
				String.valueOf(isLoadMore ? mLastIndex : 0), String.valueOf(mPageSize), "");
		new MokaHttpResponseHandler(api,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if (getActivity() == null
								|| getActivity().isFinishing() || !isAdded()) {
							return;
						}
						// The spinner is stopped before the status check, so it also ends on
						// failure.
						if (mRefreshListView != null
								&& mRefreshListView.isRefreshing()) {
							mRefreshListView.onRefreshComplete();
						}
						if (response.status == 0) {
							EventAPISignupList.EventAPISignupListResponse r = (EventAPISignupList.EventAPISignupListResponse) response;
							if (isLoadMore) {
								// An empty load-more leaves mList and mLastIndex unchanged, so the
								// next pull-up asks for the same offset again.
								if (r.mList != null && r.mList.size() != 0) {
									if (mList == null) {
										mList = r.mList;
									} else {
										mList.addAll(r.mList);
									}
									// For example, if a page returns lastindex 21, the next
									// pull-up sends offset "21".
									mLastIndex = r.lastindex;
									mAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(getActivity(),
											R.string.errcode_no_more_data,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// A refresh replaces the list with whatever came back, even null
								// or empty. In that case the cursor is set to 0.
								mList = r.mList;
								if (mList != null && mList.size() != 0) {
									mLastIndex = r.lastindex;
									mAdapter.notifyDataSetChanged();
								} else {
									mLastIndex = 0;
									mAdapter.notifyDataSetChanged();
									Toast.makeText(getActivity(),
											R.string.errcode_no_data,
											Toast.LENGTH_SHORT).show();
								}
							}
							// The header shows the total from the response, not mList.size(), so
							// it can be larger than the number of rows loaded so far.
							mTextTip.setText(getString(
									R.string.signuped_count_template,
									response.total));
							mHeaderView.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(getActivity(), response.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(api);
	}

	class Adapter extends BaseAdapter {
		private final LayoutInflater mInflater;

		public Adapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null mList counts as zero rows, so the adapter can be attached before the first
			// fetch returns.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated once and its ViewHolder stored in the row's tag, and a
			// recycled row reuses that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.listitem_event_signup, parent, false);
				holder = ViewHolder.findAndCacheViews(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			User fu = mList.get(position).getUser();
			holder.mPhotoView.setTag(fu);
			holder.mPhotoView.setOnClickListener(EventSignupListFragment.this);
			ImageLoader.getInstance().displayImage(
					NetConstants.getThumbnailPhotoUrl(fu.getHead_pic()),
					holder.mPhotoView,
					GlobalModel.getInst().mDefaultRoundDisplayOptions);
			holder.mNameView.setText(fu.getNickname());

			// 拼接地区、性别、职业
			String province = new StringBuilder(
					String.valueOf(UserModel.getProvinceNameById(fu.getProvince()))).append(
					UserModel.getCityNameById(fu.getCity())).toString();
			String saxStr = mUserModel.getSexNameById(fu.getSex());
			String jobStr = mUserModel.getUserAttributeNameById(fu.getJob(),
					6);
			// The profile line reads sex, then province and city joined with no space, then job,
			// with single spaces between the three parts.
			holder.mProfileView.setText(new StringBuilder(String.valueOf(saxStr)).append(" ")
					.append(province).append(" ").append(jobStr).toString());
			// A pending status gets a live button tagged with the user id. An accepted status
			// gets a disabled button with no tag.
			if (String.valueOf(NetConstants.EVENT_SIGNUP_STATUS_UNHANDLE).equals(
					mList.get(position).getStatus())
					&& !mAcceptedUids.contains(fu.getId())) {
				holder.mActionView.setTag(fu.getId());
				holder.mActionView
						.setOnClickListener(EventSignupListFragment.this);
				holder.mActionView.setEnabled(true);
				holder.mActionView.setText(R.string.accept);
			} else if (String.valueOf(NetConstants.EVENT_SIGNUP_STATUS_ACCEPT).equals(
					mList.get(position).getStatus())
					|| mAcceptedUids.contains(fu.getId())) {
				// This branch also catches a pending row whose uid was accepted in this session,
				// because the first condition excludes those uids.
				holder.mActionView.setTag(null);
				holder.mActionView.setOnClickListener(null);
				holder.mActionView.setEnabled(false);
				holder.mActionView.setText(R.string.accepted);
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		private ImageView mPhotoView;
		private TextView mNameView;
		private TextView mProfileView;
		private Button mActionView;

		/**
		 * Looks up the four child views once and stores the holder as the row's tag, which getView
		 * reads back for recycled rows.
		 */
		public static ViewHolder findAndCacheViews(View view) {
			ViewHolder holder = new ViewHolder();
			holder.mPhotoView = (ImageView) view.findViewById(R.id.iv_photo);
			holder.mNameView = (TextView) view.findViewById(R.id.tv_name);
			holder.mProfileView = (TextView) view.findViewById(R.id.tv_profile);
			holder.mActionView = (Button) view.findViewById(R.id.btn_action);
			view.setTag(holder);
			return holder;
		}
	}
}
