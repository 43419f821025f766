/*
 * Shows a pull-to-refresh list of live broadcasts, with a header that holds a start-live button
 * and an empty-state panel. The fragment asks its presenter for data, and results arrive through
 * the LiveListView callbacks: showLiveEntities replaces the rows and appendLiveEntities adds a
 * page to them. Both store the marker and next-page cursor that the following pull-up sends back.
 * The inner adapter reads the entries field directly, so any change to that list must be followed
 * by notifyDataSetChanged. Tapping a row or either create control starts a presenter request whose
 * answer comes back through showLiveEntry or showReadyLive.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CreateLiveActivity;
import com.melnetro.app.modelcard.activity.LivePlayActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.inject.component.FragmentInjector;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.LiveEntityPager;
import com.melnetro.app.modelcard.model.entity.LiveEntry;
import com.melnetro.app.modelcard.model.entity.ReadyLiveEntity;
import com.melnetro.app.modelcard.presenter.AppRepository;
import com.melnetro.app.modelcard.view.LiveListView;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveListFragment extends BaseMvpFragment<AppRepository> implements
		View.OnClickListener, AdapterView.OnItemClickListener, LiveListView, PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView listView;

	private LiveEntryAdapter adapter;
	private List<LiveEntry> entries = new ArrayList<LiveEntry>();
	/**
	 * Marker returned with the last page; it is sent back together with nextPageCursor when the
	 * next page is requested.
	 */
	private String marker;
	private String nextPage;
	/**
	 * Cursor for the next page; null or "0" means there is no further page, and pull-up then only
	 * shows a notice.
	 */
	private String nextPageCursor;

	private View headerView;
	private View btnLive;
	private View noDataView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view outlives view destruction, so on a later call it is detached from its old
		// parent first; a View can have only one parent, and returning it still attached would
		// make the container's addView throw.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_livelist, null);
			// The inflated layout root is itself the pull-to-refresh list, so no child lookup is
			// needed.
			listView = (PullToRefreshListView)  rootView;
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		// BOTH enables pull-down for a fresh first page and pull-up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		adapter = new LiveEntryAdapter();
		listView.setAdapter(adapter);
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_live_list_head,
				null);
		btnLive = headerView.findViewById(R.id.btn_live);
		btnLive.setOnClickListener(this);
		noDataView = headerView.findViewById(R.id.rl_nodata);
		noDataView.findViewById(R.id.tv_create_video).setOnClickListener(this);
		// The header scrolls with the rows and shifts list positions by its own count, which is
		// why onItemClick indexes entries by the adapter id rather than the position.
		listView.getRefreshableView().addHeaderView(headerView);
		// Shows the refresh indicator and requests the first page with both arguments "0", the
		// same request a pull-down makes.
		listView.setRefreshing();
		presenter.loadLiveList("0", "0", false);
	}

	@Override
	protected void setupComponent(FragmentInjector injector) {
		injector.inject(this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Skips the reload when the fragment is detached or its activity is closing, since the
		// label formatting and the later UI callbacks need a live activity.
		if (getActivity() == null || getActivity().isFinishing()
				|| !isAdded())
			return;
		// Do work to refresh the list here.
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		presenter.loadLiveList("0", "0", false);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (getActivity() == null || getActivity().isFinishing()
				|| !isAdded())
			return;
		// Do work to refresh the list here.
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A cursor such as "12" fetches the following page with the stored marker; otherwise a
		// one-second timer, observed on the main thread and kept in the inherited subscriptions,
		// closes the indicator through showNoMoreData.
		if (nextPageCursor != null && !nextPageCursor.equals("0")) {
			presenter.loadLiveList(marker, nextPageCursor, true);
		} else {
			// no further page: report it after a short delay
			subscriptions.add(rx.Observable
					.timer(1, TimeUnit.SECONDS)
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(tick -> showNoMoreData(tick)));
		}

	}

	/**
	 * Ends the pull-up animation and shows a short toast; the tick value from the timer is not
	 * used.
	 */
	void showNoMoreData(Long id) {
		listView.onRefreshComplete();
		Toast.makeText(getActivity(), "没有更多数据了~", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLiveEntities(LiveEntityPager liveEntityPager) {
		// Stops the indicator first, so it closes even when the pager is null.
		listView.onRefreshComplete();
		if (liveEntityPager != null) {
			// The pager's own list becomes the backing list, so later appends add to that list
			// object.
			this.entries = liveEntityPager.getData();
			this.nextPage = liveEntityPager.getNextpage();
			this.marker = liveEntityPager.getMarker();
			this.nextPageCursor = liveEntityPager.getNextpage();
		} else {
			// A null pager empties the current rows rather than keeping stale ones.
			if (this.entries != null) {
				this.entries.clear();
			}
		}
		// With no rows, the start button is hidden and the empty panel gets the screen height
		// minus 100 times the density, e.g. 1920 - 100 * 3.0 = 1620 px.
		if (this.entries.size() == 0) {
			btnLive.setVisibility(View.GONE);
			noDataView.getLayoutParams().height = (int) ((MoKaApplication.screenHeight - 100 * MoKaApplication.screenDensity));
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
			btnLive.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showReadyLive(ReadyLiveEntity readyLiveEntity) {
		// Only an allow value of "1" opens the create-live screen with the returned entity; any
		// other value shows a refusal toast.
		if (readyLiveEntity.getAllow().equals("1")) {
			startActivity(CreateLiveActivity.newIntent(getActivity(),
					readyLiveEntity));
		} else {
			ToastUtils.showToast("对不起，您不能发起直播");
		}
	}

	@Override
	public void showLiveEntry(LiveEntry entry) {
		// Entries without an ORIGIN URL are ignored silently; otherwise the player opens by entry
		// id.
		if (entry.getUrls() == null
				|| !StringUtils.isNonEmpty(entry.getUrls().getORIGIN())) {
			return;
		}
		startActivity(LivePlayActivity.createIntent(getActivity(),
				entry.getId()));
	}

	@Override
	public void appendLiveEntities(LiveEntityPager liveEntityPager) {
		// A null pager only stops the indicator; cursor and marker keep their previous values.
		listView.onRefreshComplete();
		if (liveEntityPager != null) {
			this.nextPage = liveEntityPager.getNextpage();
			this.marker = liveEntityPager.getMarker();
			this.nextPageCursor = liveEntityPager.getNextpage();
			// New rows go after the existing ones, and the cursor takes this page's next-page
			// value.
			this.entries.addAll(liveEntityPager.getData());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showListError(String errorMsg) {
		// Non-cancelable dialog with one dismiss button; the refresh indicator is left as it is.
		new MokaDialogBuilder(getActivity()).setMessage(errorMsg)
				.setPositiveButton("知道了", null).setCancelable(false).show();
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
		// Also closes the pull-to-refresh indicator alongside the inherited loading state.
		listView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows report a negative id through the list's header wrapper adapter; for other
		// rows the id is the index into entries, because getItemId returns the unshifted position.
		if (id < 0) {
			return;
		}
		presenter.loadLiveEntry(entries.get((int) id).getId());
	}

	@Override
	public void onClick(View v) {
		// The header button and the empty panel's create link both start the same readiness check,
		// answered in showReadyLive.
		if (v.getId() == R.id.btn_live) {
			presenter.loadReadyLive();
		} else if (v.getId() == R.id.tv_create_video) {
			presenter.loadReadyLive();
		}
	}

	class LiveViewHolder {
		ImageView coverImage;
		ImageView headImage;
		TextView nameView;
		TextView titleView;
		TextView viewersView;
		TextView locationView;
		TextView tipsView;
		TextView statusView;
		View gotoIndexLayout;
		LiveEntry entry;
	}

	class LiveEntryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Treats a null entries list as empty.
			return entries == null ? 0 : entries.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entry; entries are looked up by id instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LiveViewHolder liveViewHolder;
			// Child views are inflated and looked up only for new rows; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_live_list, null);
				liveViewHolder = new LiveViewHolder();
				liveViewHolder.coverImage = (ImageView) convertView
						.findViewById(R.id.iv_live_cover);
				liveViewHolder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_head);
				liveViewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				liveViewHolder.locationView = (TextView) convertView
						.findViewById(R.id.tv_location);
				liveViewHolder.viewersView = (TextView) convertView
						.findViewById(R.id.tv_see_number);
				liveViewHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				liveViewHolder.tipsView = (TextView) convertView
						.findViewById(R.id.tips_text);
				liveViewHolder.statusView = (TextView) convertView
						.findViewById(R.id.tv_Live_status);
				liveViewHolder.gotoIndexLayout = convertView.findViewById(R.id.rl_goto_index);
				convertView.setTag(liveViewHolder);
			} else {
				liveViewHolder = (LiveViewHolder) convertView.getTag();
			}
			// Keeping the entry in the holder lets the author click handler read whichever entry
			// the row shows when it is clicked.
			liveViewHolder.entry = entries.get(position);
			// Clears the recycled cover so the previous row's image does not show while the new
			// one loads.
			liveViewHolder.coverImage.setImageBitmap(null);
			liveViewHolder.coverImage.destroyDrawingCache();
			// Without an author, the name, location and avatar left by the recycled row are not
			// reset, and the click listener is removed.
			if (liveViewHolder.entry.getAuthor() != null) {
				ImageLoader.getInstance().displayImage(liveViewHolder.entry.getAuthor().getHead_pic(),
						liveViewHolder.headImage, GlobalModel.getInst().mDefaultCircleDisplayOptions);
				liveViewHolder.nameView.setText(liveViewHolder.entry.getAuthor().getNickname());
				liveViewHolder.locationView.setText(liveViewHolder.entry.getAuthor().getProvinceName()
						+ " " + liveViewHolder.entry.getAuthor().getCityName());
				liveViewHolder.gotoIndexLayout.setOnClickListener(v -> onAuthorClick(liveViewHolder, v));

			} else {
				liveViewHolder.gotoIndexLayout.setOnClickListener(null);
			}
			liveViewHolder.titleView.setText(liveViewHolder.entry.getZhibo_title());
			ImageLoader.getInstance().displayImage(liveViewHolder.entry.getCover(), liveViewHolder.coverImage);
			// A reward total that is non-empty and not "0" shows the income label with the total
			// and a coin suffix, e.g. "250" plus the suffix; otherwise the viewer count is shown
			// with a person suffix.
			if (StringUtils.isNonEmpty(entries.get(position).getReward_goldcoin_total())
					&& !entries.get(position).getReward_goldcoin_total().equals("0")) {
				liveViewHolder.tipsView.setText("直播收入");
				liveViewHolder.viewersView.setText(new StringBuilder(entries.get(position)
						.getReward_goldcoin_total()).append("金币"));
			} else {
				liveViewHolder.tipsView.setText("正在观看");
				liveViewHolder.viewersView.setText(new StringBuilder(
						liveViewHolder.entry.getViewers()).append("人"));
			}
			// A linking value of "1" gets the red live badge; any other value gets the black ended
			// badge.
			if (entries.get(position).getLinking().equals("1")) {
				liveViewHolder.statusView.setBackgroundResource(R.drawable.bg_red_big_cicle_broad);
				liveViewHolder.statusView.setText("直播中");
			} else {
				liveViewHolder.statusView.setBackgroundResource(R.drawable.bg_balck_cicle_broad);
				liveViewHolder.statusView.setText("已结束");
			}
			return convertView;
		}

		/**
		 * Reads the author from the holder at click time; the listener is set only while the bound
		 * entry has an author.
		 */
		final void onAuthorClick(LiveViewHolder liveViewHolder, View view){
			startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), liveViewHolder.entry.getAuthor().getId()));
		}
	}
}
