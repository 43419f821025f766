/*
 * Lists users for the User passed under the "user" argument, in a pull-to-refresh list whose pages
 * subclasses fetch through loadUsers into the shared users list and pageIndex. Pull-down resets
 * pageIndex to 0 and calls loadUsers(false); pull-up calls loadUsers(true). Each row shows the
 * avatar, nickname, a sex, region and job line, and a relationship icon. In the subclass named
 * UserFansListFragment, new fans are tinted when the owner passes UserModel.isMyself. Tapping a
 * row records selectedUser and opens that user's profile for a result.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public abstract class AbstractMyFollowFansListFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	protected FollowFansListAdapter adapter;
	/**
	 * Null until a subclass loads it; getCount treats null as empty.
	 */
	protected List<User> users;
	protected PullToRefreshListView pullRefreshList;
	protected View headerView;
	protected ListView listView;
	/**
	 * Only reset to 0 here before a fresh load; advancing it is left to loadUsers.
	 */
	protected int pageIndex = 0;
	protected int pageSize = 20;

	// 当前查看的是谁的亲友列表
	protected User ownerUser;

	protected TextView tipText;

	/**
	 * The adapter uses it for sex and job names, so it must exist before any row is bound;
	 * onCreateView creates it before the adapter.
	 */
	private UserModel userModel;

	public User selectedUser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Requires arguments carrying a Serializable User under "user"; without arguments this
		// line throws NullPointerException.
		ownerUser = (User) getArguments().getSerializable("user");

		userModel = new UserModel(getActivity());
		pullRefreshList = (PullToRefreshListView) inflater.inflate(
				R.layout.refresh_listview, null);
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshList.setOnRefreshListener(this);
		listView = pullRefreshList.getRefreshableView();

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(GlobalModel.PauseOnScrollListener());

		adapter = new FollowFansListAdapter(getActivity());

		pullRefreshList.setRefreshing();

		headerView = inflater.inflate(R.layout.listheader_total, null);
		tipText = (TextView) headerView.findViewById(R.id.text_tip);
		// The header is not selectable. Item positions still count it, so users.get(0) arrives as
		// position 1. It is added before the adapter, as Android before 4.4 requires.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);

		return pullRefreshList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The holder tag identifies the tapped user directly. The header has no holder, so the
		// null check ignores it.
		FollowFansViewHolder holder = (FollowFansViewHolder) view.getTag();
		if (getActivity() != null && !getActivity().isFinishing()
				&& isAdded() && holder != null) {
			selectedUser = holder.user;
			// selectedUser is stored first, so it still names the opened user when the result for
			// request code 10010 comes back.
			startActivityForResult(ProfileIndexActivity.getIntentWithUser(getActivity(), holder.user), 10010);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			pageIndex = 0;
			loadUsers(false);
		}
	}

	/**
	 * Keeps pageIndex so that loadUsers(true) continues after the last page.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			loadUsers(true);
		}
	}

	class FollowFansListAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		public FollowFansListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return users == null ? 0 : users.size();
		}

		public Object getItem(int position) {
			return users.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			FollowFansViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_attend,
						parent, false);
				holder = FollowFansViewHolder.create(convertView);
			} else {
				holder = (FollowFansViewHolder) convertView.getTag();
				// A recycled row drops its old avatar so that it does not linger while the new one
				// loads.
				holder.photo.setImageBitmap(null);
				holder.photo.destroyDrawingCache();
			}

			holder.user = users.get(position);
			ImageLoader.getInstance().displayImage(
					holder.user.getHead_pic(),
					holder.photo,
					GlobalModel.getInst().mDefaultRoundDisplayOptions);
			holder.nameText.setText(holder.user.getNickname());
			// Province and city are joined with no space, then sex, place and job are joined with
			// single spaces. For example, sex "F", province "Zhejiang", city "Hangzhou" and job
			// "Model" give "F ZhejiangHangzhou Model". The job is looked up with 6 as the second
			// argument.
			String strAddr = UserModel.getProvinceNameById(holder.user
					.getProvince())
					+ UserModel.getCityNameById(holder.user.getCity());
			String sex = userModel.getSexNameById(holder.user.getSex());
			String career = userModel.getUserAttributeNameById(
					holder.user.getJob(),
					6);
			holder.profileText.setText(sex + " " + strAddr + " " + career);
			
			//显示关注关系
			if(!TextUtils.isEmpty(holder.user.getRealtionship())){
				// A one-way relationship shows the one-way icon and a two-way one the mutual icon.
				// An empty relationship hides the icon.
				if(String.valueOf(NetConstants.RELATIONSHIP_TYPE_ONE).equals(holder.user.getRealtionship())){
					holder.relationIcon.setImageResource(R.drawable.ic_realtionship_one);
				}else if(String.valueOf(NetConstants.RELATIONSHIP_TYPE_BOTH).equals(holder.user.getRealtionship())){
					holder.relationIcon.setImageResource(R.drawable.ic_realtionship_both);
				}
				holder.relationIcon.setVisibility(View.VISIBLE);
			}else{
				holder.relationIcon.setVisibility(View.GONE);
			}
			//新获取的粉丝以颜色区分
			if(AbstractMyFollowFansListFragment.this.getClass().getSimpleName().equals("UserFansListFragment")){
				// Tinted only when the owner passes UserModel.isMyself and newFans is exactly "1".
				// Every other row is reset to white because rows are recycled.
				if(UserModel.isMyself(ownerUser.getId())
						&& StringUtils.isNonEmpty(holder.user.getNewFans())
						&& holder.user.getNewFans().equals("1")){
					convertView.setBackgroundColor(getResources().getColor(R.color.new_fans_back));
				}else{
					convertView.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
			
			return convertView;
		}
	}

	/**
	 * Holds a row's views plus the user shown; create stores it as the row tag for getView and
	 * onItemClick.
	 */
	private static class FollowFansViewHolder {
		private ImageView photo;
		private User user;
		private TextView nameText;
		private TextView profileText;
		private ImageView relationIcon;

		public static FollowFansViewHolder create(View v) {
			FollowFansViewHolder holder = new FollowFansViewHolder();
			holder.photo = (ImageView) v.findViewById(R.id.iv_photo);
			holder.relationIcon= (ImageView) v.findViewById(R.id.iv_realtionship);
			holder.nameText = (TextView) v.findViewById(R.id.tv_name);
			holder.profileText = (TextView) v.findViewById(R.id.tv_profile);
			v.setTag(holder);
			return holder;
		}
	}

	/**
	 * Called with false after pageIndex has been reset to 0 on pull-down, and with true on
	 * pull-up.
	 */
	protected abstract void loadUsers(boolean isLoadMore);
}
