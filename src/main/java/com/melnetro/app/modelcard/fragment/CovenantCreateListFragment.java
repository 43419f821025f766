/*
 * Shows one user's covenants in a pull-to-refresh list in which each row can offer a pay, evaluate
 * or view-evaluation button. onCreateView registers a broadcast receiver each time it runs, and it
 * builds the list and reads the user from the arguments only while listView is null. onResume
 * either puts the list into its refreshing state on the first visit or reloads page 0, and
 * onDestroyView unregisters the receiver and drops the list. CovenantAdapter puts a Covenant or a
 * user id into each clickable view's tag and sends every click to onClick, which opens the
 * profile, evaluation, payment or detail screen. A broadcast with notification type 7 also reloads
 * page 0.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.melnetro.app.modelcard.activity.CovenantDetailActivity;
import com.melnetro.app.modelcard.activity.CovenantEvaluateActivity;
import com.melnetro.app.modelcard.activity.CovenantEvaluateBrowserActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.ProfilePayConfirmActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.CovenantListRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class CovenantCreateListFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Shared by the response callback and the adapter; stays null until the first non-empty page
	 * arrives.
	 */
	protected List<Covenant> covenants;
	protected CovenantAdapter adapter;

	/**
	 * Held per instance of this fragment. It is reused across onCreateView calls until
	 * onDestroyView clears it.
	 */
	private PullToRefreshListView listView;
	private User user;
	/**
	 * Chooses where the user id comes from: the "uid" argument when true, the serialized "user"
	 * argument when false.
	 */
	private boolean isIdMode = false;
	private String uid;
	/**
	 * String cursor sent with every load-more request. Full reloads send "0", the first page,
	 * instead.
	 */
	private String lastIndex = String.valueOf(0);
	private int pageSize = 20;

	private UpdateReceiver updateReceiver; // 推送更新View的广播

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// 注册推送消息广播
		updateReceiver = new UpdateReceiver();
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("com.melnetro.app.modelcard.gettui.updateview"); // 添加更新View广播
		// Each call registers a fresh receiver. onDestroyView must unregister it, and because it
		// sets the field to null, it cannot unregister the same receiver twice.
		getActivity().registerReceiver(updateReceiver, updateFilter);

		// onDestroyView sets listView to null, so this branch runs only if onCreateView is called
		// again before the view is destroyed.
		if (listView != null) {
			ViewGroup parent = (ViewGroup) listView.getParent();
			if (parent != null) {
				parent.removeView(listView);
			}
		} else {
			uid = "";
			// With no "is_id" argument the fragment uses user mode and expects a serialized User.
			isIdMode = getArguments().getBoolean("is_id", false);
			if (isIdMode) {
				uid = getArguments().getString("uid");
			} else {
				user = (User) getArguments().getSerializable("user");
			}
			listView = (PullToRefreshListView) inflater.inflate(
					R.layout.refresh_listview, null);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(this);
			ListView lv = listView.getRefreshableView();
			adapter = new CovenantAdapter(getActivity(), this, inflater);
			lv.setAdapter(adapter);
			lv.setOnScrollListener(GlobalModel.PauseOnScrollListener());
		}

		return listView;
	}

	private void loadData(final boolean loadMore) {

		// Sends the current lastIndex on load-more, and "0" for the first page otherwise.
		CovenantListRequest request = new CovenantListRequest(getUid(),
				String.valueOf("1"), loadMore ? lastIndex : String.valueOf(0), String.valueOf(pageSize));

		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (null == getActivity() || getActivity().isFinishing()
						|| !isAdded()) {
					return;
				}
				// The spinner is stopped whatever the response status is.
				if (listView != null && listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				if (response.status == 0) {
					CovenantListRequest.CovenantListResponse covenantListResponse = (CovenantListRequest.CovenantListResponse) response;
					if (loadMore) {
						// An empty load-more page changes nothing: no toast is shown, the list is
						// kept and lastIndex keeps its old value.
						if (covenantListResponse.covenants != null
								&& covenantListResponse.covenants.size() != 0) {
							if (covenants == null) {
								covenants = covenantListResponse.covenants;
							} else {
								covenants
										.addAll(covenantListResponse.covenants);
							}
							lastIndex = String
									.valueOf(covenantListResponse.lastindex);
							adapter.notifyDataSetChanged();
						}
					} else {
						// A full reload replaces the list only when the new page is non-empty and
						// its string form differs from the current list's string form. If the text
						// is equal, the rows are not redrawn.
						if (covenantListResponse.covenants != null
								&& covenantListResponse.covenants.size() != 0
								&& (covenants == null
								|| !covenants
										.toString()
										.equals(covenantListResponse.covenants
												.toString()))) {
							covenants = covenantListResponse.covenants;
							lastIndex = String
									.valueOf(covenantListResponse.lastindex);
							adapter.notifyDataSetChanged();
						} else if (covenantListResponse.covenants != null
								&& covenantListResponse.covenants.size() != 0) {
							lastIndex = String
									.valueOf(covenantListResponse.lastindex);
						}
					}
				} else {
					Toast.makeText(getActivity(), response.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		MokaRestClient.execute(request);
	}

	private String getUid() {
		if (isIdMode) {
			// Never returns null, so the request always gets a string id, which is empty when
			// neither source was set.
			return uid == null ? "" : uid;
		} else {
			return user == null ? "" : user.getId();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 matches the payment screen started from onClick. The toast is shown
		// only for that request and result code 1001.
		if (requestCode == 1000
				&& resultCode == 1001) {
			Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The adapter sets a String uid on the two user containers and a Covenant on the action
		// buttons, and each case below casts the tag to the type it expects.
		switch (v.getId()) {
		case R.id.rl_user_container:
		case R.id.rl_convenant_user_container:
			String uid = (String) v.getTag();
			startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), uid));
			break;
		case R.id.btn_covenant_evaluation:
			Covenant currentCovenant = (Covenant) v.getTag();
			startActivity(CovenantEvaluateActivity.newIntent(getActivity(),
					currentCovenant, "约拍评价"));
			break;
		case R.id.btn_covenant_evaluation_browser:
			Covenant covenant = (Covenant) v.getTag();
			startActivity(CovenantEvaluateBrowserActivity.newIntent(getActivity(),
					covenant, "评价详情"));
			break;
		case R.id.btn_covenant_gopay:
			Covenant covenant2pay = (Covenant) v.getTag();
			// getMoney must be numeric text, because Float.parseFloat throws on null or
			// non-numeric input.
			float amount = Float.parseFloat(covenant2pay.getMoney());
			startActivityForResult(ProfilePayConfirmActivity.createIntent(getActivity(),
					covenant2pay, amount, getResources().getString(
							R.string.convenant_confiure)),
					1000);
			break;
		case R.id.ll_covenant_detail:
			Covenant detailCovenant = (Covenant) v.getTag();
			startActivity(CovenantDetailActivity.newIntent(getActivity(), detailCovenant,
					getString(R.string.covenant_detail)));
			break;

		}
	}

	/**
	 * Caches every row view in the row's tag, so a recycled row is rebound without looking up its
	 * views again.
	 */
	private static class CovenantViewHolder {
		private ImageView photo;
		private TextView nicknameView;
		private ImageView covenantAvatarView;
		private TextView covenantNicknameView;
		private TextView dateView;
		private TextView moneyView;
		private TextView createTimeView;
		private TextView statusView;
		private TextView taskView;

		private Button payButton;
		private Button evaluateButton;
		private Button browserButton;
		private View detailView; // 点击进入详情

		public static CovenantViewHolder bind(View convertView) {
			CovenantViewHolder holder = new CovenantViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.nicknameView = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.covenantAvatarView = (ImageView) convertView
					.findViewById(R.id.iv_covenant_photo);
			holder.covenantNicknameView = (TextView) convertView
					.findViewById(R.id.tv_covenant_nickname);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_covenant_date);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tv_covenant_money);
			holder.createTimeView = (TextView) convertView
					.findViewById(R.id.tv_covenant_createtime);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tv_covenant_status);
			holder.taskView = (TextView) convertView
					.findViewById(R.id.tv_covenant_task);
			holder.payButton = (Button) convertView
					.findViewById(R.id.btn_covenant_gopay);
			holder.evaluateButton = (Button) convertView
					.findViewById(R.id.btn_covenant_evaluation);
			holder.browserButton = (Button) convertView
					.findViewById(R.id.btn_covenant_evaluation_browser);
			holder.detailView = convertView
					.findViewById(R.id.ll_covenant_detail);

			convertView.setTag(holder);

			return holder;
		}
	}

	class CovenantAdapter extends BaseAdapter {

		private View.OnClickListener clickListener;
		private LayoutInflater inflater;

		public CovenantAdapter(Context context, View.OnClickListener clickListener,
				LayoutInflater inflater) {
			this.inflater = inflater;
			this.clickListener = clickListener;
		}

		@Override
		public int getCount() {
			return covenants == null ? 0 : covenants.size();
		}

		@Override
		public Object getItem(int position) {
			return covenants.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CovenantViewHolder holder;
			// A recycled row's avatars are cleared, so that a row whose covenant has no picture
			// URL does not show the previous covenant's image.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.fragment_covenant_list_item, parent, false);
				holder = CovenantViewHolder.bind(convertView);
			} else {
				holder = (CovenantViewHolder) convertView.getTag();
				holder.photo.setImageBitmap(null);
				holder.photo.destroyDrawingCache();
				holder.covenantAvatarView.setImageBitmap(null);
				holder.covenantAvatarView.destroyDrawingCache();
			}

			Covenant covenant = covenants.get(position);
			// Each bind stores the current covenant on the buttons, so onClick acts on this row's
			// covenant and not on the one the row showed before.
			holder.payButton.setTag(covenant);
			holder.browserButton.setTag(covenant);
			holder.evaluateButton.setTag(covenant);

			holder.payButton.setOnClickListener(clickListener);
			holder.detailView.setOnClickListener(clickListener);
			holder.evaluateButton.setOnClickListener(clickListener);
			holder.browserButton.setOnClickListener(clickListener);

			if (!TextUtils.isEmpty(covenant.getTo_head_pic())) {
				ImageLoader.getInstance().displayImage(
						covenant.getTo_head_pic(), holder.covenantAvatarView,
						GlobalModel.getInst().mDefaultCircleDisplayOptions);
			}
			holder.covenantNicknameView.setText(covenant.getTo_nickname());

			if (!TextUtils.isEmpty(covenant.getHead_pic())) {
				ImageLoader.getInstance().displayImage(covenant.getHead_pic(),
						holder.photo,
						GlobalModel.getInst().mDefaultCircleDisplayOptions);
			}
			holder.nicknameView.setText(covenant.getNickname());

			holder.dateView.setText(covenant.getCovenant_time());
			holder.moneyView.setText("¥"
					+ CommonUtils.formatMoney(covenant.getMoney())
					+ " 元");
			holder.createTimeView.setText(covenant.getCreate_time());
			// Both labels are hidden first, then exactly one is shown: the status name for op code
			// "0", and the task name for any other code.
			holder.statusView.setVisibility(View.GONE);
			holder.taskView.setVisibility(View.GONE);
			if ("0".equals(covenant.getOpCode())) {
				holder.statusView.setText(covenant.getStatusName());
				holder.statusView.setVisibility(View.VISIBLE);
			} else {
				holder.taskView.setText(covenant.getTaskName());
				holder.taskView.setVisibility(View.VISIBLE);
			}

			// The action area and all three buttons are reset to hidden on every bind, because a
			// recycled row may still show the previous row's button.
			convertView.findViewById(R.id.ll_covenant_pay).setVisibility(
					View.GONE);
			holder.payButton.setVisibility(View.GONE);
			holder.evaluateButton.setVisibility(View.GONE);
			holder.browserButton.setVisibility(View.GONE);
			// Only op codes "1", "5" and "6" show the action area, with a single button: pay,
			// evaluate or view evaluation. The button's label is the second entry of getOpName
			// when that list is present.
			if ("1".equals(covenant.getOpCode())
					|| "5".equals(covenant.getOpCode())
					|| "6".equals(covenant.getOpCode())) {
				if ("1".equals(covenant.getOpCode())) { // 支付
					if (covenant.getOpName() != null
							&& covenant.getOpName().size() > 0) {
						holder.payButton.setText(covenant.getOpName().get(1));
					}
					holder.payButton.setVisibility(View.VISIBLE);
				} else if ("5".equals(covenant.getOpCode())) { // 评价
					if (covenant.getOpName() != null
							&& covenant.getOpName().size() > 0) {
						holder.evaluateButton
								.setText(covenant.getOpName().get(1));
					}

					holder.evaluateButton.setVisibility(View.VISIBLE);
				} else { // 查看评价
					if (covenant.getOpName() != null
							&& covenant.getOpName().size() > 0) {
						holder.browserButton
								.setText(covenant.getOpName().get(1));
					}
					holder.browserButton.setVisibility(View.VISIBLE);
				}
				convertView.findViewById(R.id.ll_covenant_pay).setVisibility(
						View.VISIBLE);
			}

			// The two user containers carry the other party's uid and the owner's uid, and onClick
			// reads these to open the right profile.
			convertView.findViewById(R.id.rl_convenant_user_container).setTag(
					covenant.getTo_uid());
			convertView.findViewById(R.id.rl_user_container).setTag(
					covenant.getUid());
			convertView.findViewById(R.id.rl_convenant_user_container)
					.setOnClickListener(clickListener);
			convertView.findViewById(R.id.rl_user_container)
					.setOnClickListener(clickListener);
			return convertView;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		loadData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		loadData(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (covenants == null) {
			if (listView != null)
				listView.setRefreshing();
		} else {
			loadData(false);
		}
	}

	@Override
	public void onDestroyView() {
		// 取消广播注册
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}
		updateReceiver = null;
		// Clearing the view makes the next onCreateView rebuild it from the arguments.
		listView = null;
		super.onDestroyView();
	}

	class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.melnetro.app.modelcard.gettui.updateview".equals(action)) { // 更新数据
				Bundle bundle = intent.getExtras();
				// Only notification type 7 triggers a full reload; other types are ignored.
				int type = bundle.getInt("notification_type");

				if (7 == type) {
					loadData(false);
				}
			}
		}
	}
}
