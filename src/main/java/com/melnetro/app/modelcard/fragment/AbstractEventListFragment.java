/*
 * Shows events in a two-column pull-to-refresh grid with a search field in its header, and leaves
 * the fetching to subclasses through loadEvents. Pull-down and every edit of the search text reset
 * pageIndex to 0 and call loadEvents(false, keyword). Pull-up calls loadEvents(true, keyword) with
 * the same keyword, so paging stays inside the current search. Subclasses share pageIndex, keyword
 * and the events list with this class, and the adapter shows only what they put into events. The
 * grid is built once and cached in rootView, and a tap routes by event type to the in-app browser,
 * an external browser or the event detail screen.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.EventDetailActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.GridViewWithHeaderAndFooter;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;

import java.util.List;

public abstract class AbstractEventListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

	/**
	 * Reads the shared events list on every bind, so a subclass that changes events has to call
	 * notifyDataSetChanged on it.
	 */
	protected EventListAdapter adapter;
	/**
	 * Null until a subclass fills it; the adapter treats null as an empty list.
	 */
	protected List<Event> events;
	protected PullToRefreshGridViewHeaderAndFooter refreshList;
	/**
	 * This class only ever sets it to 0 before a fresh load, so any advance comes from loadEvents
	 * implementations.
	 */
	protected int pageIndex = 0;
	protected int pageSize = 20;
	/**
	 * Starts empty and is passed with every refresh and load-more, so the next page always belongs
	 * to the same search.
	 */
	private String keyword = "";// 搜索关键词
	protected LinearLayout searchLayout;
	protected EditText searchEdit;
	private TextWatcher searchWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Fires on every edit, so each typed or deleted character starts a fresh first-page query.
		// For example, typing "ab" calls loadEvents(false, "a") and then loadEvents(false, "ab").
		public void afterTextChanged(Editable s) {
			keyword = s.toString();
			pageIndex = 0;
			loadEvents(false, keyword);
		}

	};

	/**
	 * Kept across onCreateView calls, so the grid, adapter and loaded events survive when the
	 * fragment's view is recreated.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// A cached view may still be attached to its old container, and Android rejects adding a
		// child that already has a parent, so it is detached first and returned unchanged.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			View headView;
			headView = inflater.inflate(R.layout.fragment_event_list_item, null);
			searchEdit = (EditText) headView.findViewById(R.id.ed_search);
			searchEdit.addTextChangedListener(searchWatcher);
			searchLayout = (LinearLayout) headView.findViewById(R.id.ll_search);
			// The search row is hidden when the isShowSearch argument is true; with no arguments
			// it stays visible.
			if (getArguments() != null
					&& getArguments().getBoolean("isShowSearch")) {
				searchLayout.setVisibility(View.GONE);
			}
			refreshList = (PullToRefreshGridViewHeaderAndFooter) inflater
					.inflate(R.layout.refresh_gridview, null);
			refreshList.setPadding(0, 0, 0, 0);
			refreshList.setMode(PullToRefreshBase.Mode.BOTH);
			refreshList.setOnRefreshListener(this);
			GridViewWithHeaderAndFooter mgrid = refreshList.getRefreshableView();
			// Added before setAdapter and not selectable, so the search header scrolls with the
			// grid without acting as an item. It still takes a position, which is why onItemClick
			// reads the row tag instead.
			mgrid.addHeaderView(headView, null, false);
			mgrid.setNumColumns(2);
			mgrid.setPadding(10, 0, 10, 0);
			mgrid.setVerticalSpacing(30);
			mgrid.setHorizontalSpacing(30);
			adapter = new EventListAdapter(getActivity());
			mgrid.setAdapter(adapter);
			mgrid.setOnItemClickListener(this);
			mgrid.setOnScrollListener(GlobalModel.PauseOnScrollListener());
			refreshList.setRefreshing();
			rootView = refreshList;
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long ID) {
		// The row tag is the holder bound in getView, so the tapped event comes from there. The
		// header is given no holder here, and the null check skips it.
		EventViewHolder holder = (EventViewHolder) v.getTag();
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()
				&& holder != null) {
			// Type "3" opens the URL in the in-app browser, "7" hands it to an external browser
			// app, and every other type opens the detail screen by event id.
			if ("3".equals(holder.event.getType())) {
				startActivity(BrowserActivity.createIntent(getActivity(),
						holder.event.getUrl(), "", "", false));
			} else if ("7".equals(holder.event.getType())){
				openWithExternalApp(Uri.parse(holder.event.getUrl()));
			}else {
				startActivity(EventDetailActivity.newIntent(getActivity(),
						holder.event.getId()));
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			pageIndex = 0;
			loadEvents(false, keyword);
		}
	}

	/**
	 * Unlike pull-down, pageIndex is left as is so that loadEvents(true, ...) can continue from
	 * the last page.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			loadEvents(true, keyword);
		}
	}

	/**
	 * Expects the clicked view's tag to hold the publisher uid as a String; a tag of another type
	 * throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_publisher_container:
			startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(),
					(String) v.getTag()));
			break;
		}
	}

	class EventListAdapter extends BaseAdapter {

		Context context;
		private final LayoutInflater inflater;

		public EventListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return events == null ? 0 : events.size();
		}

		public Object getItem(int position) {
			return events.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			EventViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_event_list_tiem,
						parent, false);
				holder = EventViewHolder.create(convertView);
			} else {
				holder = (EventViewHolder) convertView.getTag();
				// Clearing the bitmap stops a recycled cell from showing the previous event's
				// picture while the new image loads.
				holder.image.setImageBitmap(null);
				holder.image.destroyDrawingCache();
			}
			// Clears focus from whichever view is focused in the host activity, including the
			// header search field. The cast needs the adapter's context to be an Activity, which
			// onCreateView supplies.
			View focusView = ((Activity) context).getCurrentFocus();
			if (focusView != null)
				focusView.clearFocus();

			holder.event = events.get(position);
			String url = null;
			// Uses the first entry of the image list when there is one, otherwise the event's
			// default image.
			if (holder.event.getImglist() != null
					&& holder.event.getImglist().size() > 0) {
				url = holder.event.getImglist().get(0).getUrl();
				ImageLoader.getInstance().displayImage(url, holder.image,
						GlobalModel.getInst().mDefaultMiddleDisplayOptions);
			} else {
				url = holder.event.getDefaultImg();
				ImageLoader.getInstance().displayImage(url, holder.image,
						GlobalModel.getInst().mDefaultMiddleDisplayOptions);
			}
			holder.titleLabel.setText(holder.event.getEventtitle());

			// All three labels are hidden first because the cell may be recycled, and then exactly
			// one is shown: hbLabel for type "6", zcLabel for "5", and gtLabel for anything else.
			holder.gtLabel.setVisibility(View.GONE);
			holder.zcLabel.setVisibility(View.GONE);
			holder.hbLabel.setVisibility(View.GONE);

			if ("6".equals(holder.event.getType())) {
				holder.hbLabel.setVisibility(View.VISIBLE);
			} else if ("5".equals(holder.event.getType())) {
				holder.zcLabel.setVisibility(View.VISIBLE);
			} else {
				holder.gtLabel.setVisibility(View.VISIBLE);
			}
			holder.paymentLabel.setText(holder.event.getPayment());
			holder.viewNumLabel.setText("浏览:" + holder.event.getView_number());
			return convertView;
		}
	}

	/**
	 * Holds a cell's views plus the event it currently shows. create stores it as the row tag,
	 * which getView and onItemClick both read back.
	 */
	private static class EventViewHolder {
		private ImageView image;
		private Event event;
		private TextView titleLabel;
		private TextView gtLabel;
		private TextView zcLabel;// 众筹
		private TextView hbLabel;// 红包
		private TextView paymentLabel;// 费用类型 （价格）
		private TextView viewNumLabel;// 浏览数

		public static EventViewHolder create(View v) {
			EventViewHolder holder = new EventViewHolder();
			holder.image = (ImageView) v.findViewById(R.id.im_event_img);
			holder.titleLabel = (TextView) v.findViewById(R.id.tv_event_title);
			holder.gtLabel = (TextView) v.findViewById(R.id.tv_event_gt);
			holder.zcLabel = (TextView) v.findViewById(R.id.tv_event_zc);
			holder.hbLabel = (TextView) v.findViewById(R.id.tv_event_hb);
			holder.paymentLabel = (TextView) v
					.findViewById(R.id.tv_event_payment);
			holder.viewNumLabel = (TextView) v
					.findViewById(R.id.tv_event_viewnum);
			v.setTag(holder);
			return holder;
		}
	}

	/**
	 * 根据搜索关键字更新后台数据
	 * 
	 * @param isLoadMore
	 */
	protected abstract void loadEvents(boolean isLoadMore, String keyword);
	
	/**
	 * Launches the browser activity found by CommonUtils explicitly with the URI; when none is
	 * found the tap does nothing.
	 */
	private void openWithExternalApp(Uri uri) {
		final ActivityInfo appInfo = CommonUtils.getBrowserActivityInfo(getActivity());
		if (appInfo != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName(appInfo.packageName, appInfo.name);
			intent.setData(uri);
			startActivity(intent);
		}
	}
}
