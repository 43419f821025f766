/*
 * Shows a user's feed entries, fetched by the "uid" argument, as a pull-to-refresh list in which
 * each row holds three square photo cells. A pull-down calls loadFeeds(false), which requests from
 * index "0" and replaces feeds. A pull-up calls loadFeeds(true), which requests from lastIndex and
 * appends. The response callback owns writes to feeds and lastIndex, and PhotoRowAdapter reads
 * feeds to build the rows. Tapping a cell opens PhotoDetailActivity for a result, and when it
 * returns RESULT_OK with an id, the matching entries are removed and the grid is redrawn.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.request.UserFeedRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;
import com.bravinix.library.uicomp.widget.squareimage.SquareImage;

import java.util.List;

public class ProfileTrendFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The root view returned by onCreateView. The response callback null-checks it before ending
	 * the refresh animation.
	 */
	private PullToRefreshListView refreshListView;

	/**
	 * Side length in pixels of each square cell, computed in onCreateView. PhotoRowHolder.bind
	 * applies it only to freshly inflated rows.
	 */
	private int itemWidth;
	/**
	 * Paging cursor sent on pull-up. It starts at "0", takes the response's lastindex after any
	 * non-empty page, and goes back to "0" after an empty refresh.
	 */
	private String lastIndex = String.valueOf(0);
	private int pageSize = 20;
	private String userId;
	/**
	 * Flat list of loaded entries, null until the first successful response. The callback writes
	 * it, the adapter reads it, and onActivityResult removes from it.
	 */
	private List<FeedInfo> feeds;

	private PhotoRowAdapter gridAdapter;
	/**
	 * Request code that onActivityResult matches against. It is static, so every instance shares
	 * the same value.
	 */
	private static int photoDetailRequestCode = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The "uid" argument becomes the userId sent with every feed request.
		userId = this.getArguments().getString("uid");
		refreshListView = (PullToRefreshListView) inflater.inflate(
				R.layout.refresh_listview, null);
		// BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
		// onPullUpToRefresh respectively.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		ListView lv = refreshListView.getRefreshableView();
		lv.setDividerHeight(getActivity().getResources().getDimensionPixelSize(R.dimen.default_textview_drawable_padding));
		gridAdapter = new PhotoRowAdapter(getActivity());
		lv.setAdapter(gridAdapter);
		lv.setOnScrollListener(GlobalModel.PauseOnScrollListener());
		refreshListView.setRefreshing();
		Display display = getActivity().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// A third of the screen width after subtracting the home item margin on each side. For
		// example, 1080 px with a 15 px margin gives (1080 - 30) / 3 = 350. It is set before the
		// view is returned, so rows inflated later get the final width.
		itemWidth = (outMetrics.widthPixels - getActivity()
				.getResources().getDimensionPixelSize(
						R.dimen.home_item_margin) * 2) / 3;
		return refreshListView;
	}

	/**
	 * Pull-down: requests from index "0", the first page.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Skips the load when the fragment is detached or its activity is finishing. The callback
		// repeats the same check because the response can arrive after that happens.
		if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
			return;
		}
		// The last-updated label shows the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadFeeds(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
			return;
		}
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadFeeds(true);
	}

	/**
	 * Builds a UserFeedRequest from userId, a start index (lastIndex for load-more, "0" otherwise)
	 * and pageSize. The handler wraps the request with the callback before MokaRestClient.execute
	 * runs it.
	 */
	private void loadFeeds(final boolean isLoadMore) {
		UserFeedRequest request = new UserFeedRequest(userId, isLoadMore ? lastIndex : String.valueOf(0),
				String.valueOf(pageSize));
		MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(
							BasicResponse basicResponse) {
						if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
							return;
						}
						// The refresh animation ends before the status check, so it stops for both
						// pull directions whether the call succeeded or failed.
						if (refreshListView != null && refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
						// Status 0 counts as success. Any other status shows the server's msg and
						// leaves feeds and lastIndex unchanged.
						if (basicResponse.status == 0) {
							UserFeedRequest.UserFeedResponse rsp = (UserFeedRequest.UserFeedResponse) basicResponse;
							if (isLoadMore) {
								// An empty or null load-more page only shows a toast. lastIndex
								// stays put, so the next pull-up asks for the same index again.
								if (rsp.feeds == null || rsp.feeds.size() == 0) {
									Toast.makeText(getActivity(),
											R.string.errcode_no_more_data,
											Toast.LENGTH_SHORT).show();
								} else {
									// feeds can still be null here if the last refresh returned
									// null, in which case the new page becomes the list itself.
									if (feeds == null) {
										feeds = rsp.feeds;
									} else {
										feeds.addAll(rsp.feeds);
									}
									lastIndex = String.valueOf(rsp.lastindex);
									gridAdapter.notifyDataSetChanged();

								}
							} else {
								// A refresh replaces the list even when the result is null or
								// empty. In that case lastIndex is set to "0".
								feeds = rsp.feeds;
								if (feeds == null || feeds.size() == 0) {
									lastIndex = String.valueOf(0);
									Toast.makeText(getActivity(),
											R.string.errcode_no_data,
											Toast.LENGTH_SHORT).show();
									gridAdapter.notifyDataSetChanged();
								} else {
									lastIndex = String.valueOf(rsp.lastindex);
									gridAdapter.notifyDataSetChanged();
								}
							}

						} else {
							Toast.makeText(getActivity(), basicResponse.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(request);
	}

	/**
	 * Maps every three consecutive entries of feeds onto one row, so row n shows entries 3n, 3n+1
	 * and 3n+2.
	 */
	class PhotoRowAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		public PhotoRowAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count is feeds.size() divided by three, rounded up. Seven entries give 7 / 3 + 1
			// = 3 rows, and six give exactly 2.
			return feeds != null ? (feeds.size() == 0 ? 0
					: (feeds.size() % 3) == 0 ? feeds.size() / 3
							: feeds.size() / 3 + 1) : 0;
		}

		@Override
		public Object getItem(int position) {
			return feeds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoRowHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_moka, parent,
						false);
				// A new row gets a holder sized to itemWidth and stored as the view's tag, where
				// recycled rows find it.
				holder = PhotoRowHolder.bind(convertView, itemWidth);
			} else {
				// A recycled row is stripped of listener, tag, bitmap and icon first. The loop below
				// breaks early on a short last row, so those spare cells stay blank, are never
				// tagged, and onClick ignores them.
				holder = (PhotoRowHolder) convertView.getTag();
				holder.photoLeft.setOnClickListener(null);
				holder.photoLeft.setTag(null);
				holder.photoLeft.setImageBitmap(null);
				holder.photoLeft.destroyDrawingCache();
				holder.iconLeft.setVisibility(View.GONE);
				holder.photoMiddle.setOnClickListener(null);
				holder.photoMiddle.setTag(null);
				holder.photoMiddle.setImageBitmap(null);
				holder.photoMiddle.destroyDrawingCache();
				holder.iconMiddle.setVisibility(View.GONE);
				holder.photoRight.setOnClickListener(null);
				holder.photoRight.setTag(null);
				holder.photoRight.setImageBitmap(null);
				holder.photoRight.destroyDrawingCache();
				holder.iconRight.setVisibility(View.GONE);
				
			}
			String url = null;
			// Fills cells left to right from index position * 3 + i. For row 2 with seven entries,
			// index 6 fills the left cell and index 7 is past the end, so the loop breaks.
			for (int i = 0; i < 3; i++) {
				int index = position * 3 + i;
				if (index <= feeds.size() - 1) {
					if (i == 0) {

						// Type "11" takes the cover url and shows the corner icon. Types "10" and
						// "15" take the cover url without the icon. Any other type takes the plain
						// url. The middle and right cells repeat this choice.
						if ("11".equals(feeds.get(index).getFeedType())) {
							url = feeds.get(index).getCover_url();
							holder.iconLeft.setVisibility(View.VISIBLE);
						} else if ("10".equals(feeds.get(index).getFeedType()) || "15".equals(feeds.get(index).getFeedType())) {
							url = feeds.get(index).getCover_url();
							holder.iconLeft.setVisibility(View.GONE);
						} else {
							url = feeds.get(index).getUrl();
							holder.iconLeft.setVisibility(View.GONE);
						}
						// A null url skips loading, so the cell keeps whatever image it already
						// has, which is blank on a recycled row.
						if(url != null){
							ImageLoader.getInstance().displayImage(
									url, holder.photoLeft,
									GlobalModel.getInst().mDefaultMiddleDisplayOptions);
						}

						// The tag carries the FeedInfo that onClick reads to open the detail
						// screen.
						holder.photoLeft.setTag(feeds.get(index));
						holder.photoLeft
								.setOnClickListener(ProfileTrendFragment.this);
					} else if (i == 1) {

						if ("11".equals(feeds.get(index).getFeedType())) {
							url = feeds.get(index).getCover_url();
							holder.iconMiddle.setVisibility(View.VISIBLE);
						} else if ("10".equals(feeds.get(index).getFeedType()) || "15".equals(feeds.get(index).getFeedType())) {
							url = feeds.get(index).getCover_url();
							holder.iconMiddle.setVisibility(View.GONE);
						} else {
							url = feeds.get(index).getUrl();
							holder.iconMiddle.setVisibility(View.GONE);
						}
						if(url != null){
							ImageLoader.getInstance().displayImage(
									url, holder.photoMiddle,
									GlobalModel.getInst().mDefaultMiddleDisplayOptions);
						}

						holder.photoMiddle.setTag(feeds.get(index));
						holder.photoMiddle
								.setOnClickListener(ProfileTrendFragment.this);
					} else if (i == 2) {

						if ("11".equals(feeds.get(index).getFeedType())) {
							url = feeds.get(index).getCover_url();
							holder.iconRight.setVisibility(View.VISIBLE);
						} else if ("10".equals(feeds.get(index).getFeedType()) || "15".equals(feeds.get(index).getFeedType())) {
							url = feeds.get(index).getCover_url();
							holder.iconRight.setVisibility(View.GONE);
						} else {
							url = feeds.get(index).getUrl();
							holder.iconRight.setVisibility(View.GONE);
						}
						if(url != null){
							ImageLoader.getInstance().displayImage(
									url, holder.photoRight,
									GlobalModel.getInst().mDefaultMiddleDisplayOptions);
						}
						holder.photoRight
								.setOnClickListener(ProfileTrendFragment.this);
						holder.photoRight.setTag(feeds.get(index));
					}
				} else {
					break;
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's three square photo cells and their icon overlays, looked up once when the
	 * row is inflated.
	 */
	private static class PhotoRowHolder {
		private SquareImage photoLeft;
		private SquareImage photoRight;
		private SquareImage photoMiddle;
		private ImageView iconLeft;
		private ImageView iconRight;
		private ImageView iconMiddle;

		public static PhotoRowHolder bind(View view, int imageWidth) {
			PhotoRowHolder holder = new PhotoRowHolder();
			holder.photoLeft = (SquareImage) view
					.findViewById(R.id.iv_photo_left);
			holder.photoMiddle = (SquareImage) view
					.findViewById(R.id.iv_photo_middle);
			holder.photoRight = (SquareImage) view
					.findViewById(R.id.iv_photo_right);
			holder.iconLeft = (ImageView) view.findViewById(R.id.iv_photo_left_icon);
			holder.iconMiddle = (ImageView) view.findViewById(R.id.iv_photo_middle_icon);
			holder.iconRight = (ImageView) view.findViewById(R.id.iv_photo_right_icon);
			// Forces each cell to an imageWidth by imageWidth square, so three cells plus margins
			// span the screen width.
			holder.photoLeft.getLayoutParams().width = imageWidth;
			holder.photoLeft.getLayoutParams().height = imageWidth;
			holder.photoMiddle.getLayoutParams().width = imageWidth;
			holder.photoMiddle.getLayoutParams().height = imageWidth;
			holder.photoRight.getLayoutParams().width = imageWidth;
			holder.photoRight.getLayoutParams().height = imageWidth;
			view.setTag(holder);
			return holder;
		}
	}

	@Override
	public void onClick(View v) {
		if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
			return;
		}
		FeedInfo selectFeed = null;
		if (v.getTag() != null) {
			selectFeed = (FeedInfo) v.getTag();
		} else {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_photo_left:// 点击左边一张照片
		case R.id.iv_photo_middle:// 点击中间一张照片
		case R.id.iv_photo_right:// 点击右边一张照片
			// 启动图片详情
			if (selectFeed != null) {
				startActivityForResult(PhotoDetailActivity
						.newIntentWithPhotoId(getActivity(), selectFeed.getId(), selectFeed.getFeedType()),
						photoDetailRequestCode);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (photoDetailRequestCode == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String id = data.getStringExtra("delteid");
					for(int i = 0; i < feeds.size() ; i++){
						if(feeds.get(i).getId().equals(id)){
							feeds.remove(i);
						}
					}
					gridAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
