/*
 * Shows a pull-to-refresh list of auctions fetched with list type "1", paged 20 at a time by a
 * string cursor, lastIndex. The list view is inflated once and handed back on later onCreateView
 * calls until onDestroyView drops it. Pull-down resets the cursor and replaces the data, pull-up
 * appends the next page, and onResume either starts the refreshing state or reloads the first
 * page. The callback, the adapter and the click handler share the auctions field. Tapping a row
 * opens AuctionCodeActivity with the Auction kept in that row's view holder.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AuctionCodeActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Auction;
import com.melnetro.app.modelcard.request.AuctionListRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class AuctionReceiveListFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/**
	 * Held per instance of this fragment. The adapter and listeners are
	 * set only on first inflation.
	 */
	private PullToRefreshListView listView;
	/**
	 * Null until the first non-empty response. The adapter reads it directly, so each change is
	 * followed by notifyDataSetChanged.
	 */
	protected List<Auction> auctions;
	protected AuctionReceiveAdapter adapter;
	/**
	 * Paging cursor. "0" requests the first page, and each non-empty successful response sets it
	 * to the server's lastindex.
	 */
	private String lastIndex = String.valueOf(0);
	/**
	 * Sent as the text "20" through pageSize + "".
	 */
	private int pageSize = 20;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A kept view may still belong to the previous container. Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// removed first.
		if(listView != null) {
			ViewGroup parent = (ViewGroup) listView.getParent();
			if(parent != null) {
				parent.removeView(listView);
			}
		} else {
			// A null root leaves the view unattached and without parent layout params.
			listView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
			// BOTH allows pulling at either end, leading to onPullDownToRefresh or
			// onPullUpToRefresh.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			ListView mListView = listView.getRefreshableView();
			adapter = new AuctionReceiveAdapter(getActivity(), this, inflater);
			mListView.setAdapter(adapter);
			mListView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
		}
		
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The holder set as the row tag by bind supplies the auction, so the position does not
		// need to be mapped to the list. Views with no holder open nothing.
		AuctionReceiveViewHolder holder = (AuctionReceiveViewHolder)view.getTag();
		if(getActivity() != null && !getActivity().isFinishing() && isAdded() && holder != null) {
			// Uses a fixed title string and mode 1. The create list uses mode 0.
			startActivity(AuctionCodeActivity.createIntent(getActivity(), holder.auction,"\u53d1\u9001\u7ade\u62cd\u7801",1));
		}
	}
	
	
	/**
	 * Keeps each row's subviews so findViewById runs only when a row is first inflated. getView
	 * overwrites auction on every bind, which keeps clicks matched to the visible item.
	 */
	private static class AuctionReceiveViewHolder {
		private TextView descView;
		private ImageView imageView;
		private TextView priceView;
		private TextView createTimeView;
		private TextView opView;
		private Auction auction;
		public static AuctionReceiveViewHolder bind(View view) {
			AuctionReceiveViewHolder holder = new AuctionReceiveViewHolder();
			holder.descView = (TextView) view.findViewById(R.id.tv_auction_desc);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_auction_img);
			holder.priceView = (TextView) view.findViewById(R.id.tv_auction_price);
			holder.createTimeView = (TextView) view.findViewById(R.id.tv_auction_createtime);
			holder.opView = (TextView)view.findViewById(R.id.tv_auction_op);
			
			// Storing the holder as the tag lets recycled rows and tapped rows both find it again.
			view.setTag(holder);
			return holder;
		}
	}
	
	/**
	 * Sends list type "1" with the current cursor and page size, then executes after registering
	 * the callback. The callback exits once the fragment is detached or its activity is finishing.
	 * Otherwise it stops the refresh animation before it looks at the status, so errors clear it
	 * too.
	 */
	private void loadAuctions(final boolean loadMore) {
		AuctionListRequest request = new AuctionListRequest("1", lastIndex, pageSize + "");
		new MokaHttpResponseHandler(
				request, new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if(getActivity() != null && !getActivity().isFinishing() && isAdded()) {
							if(listView != null && listView.isRefreshing()) {
								listView.onRefreshComplete();
							}
							// Status 0 is treated as success. Other statuses only toast
							// response.msg.
							if(response.status == 0) {
								AuctionListRequest.AuctionListResponse aResp = (AuctionListRequest.AuctionListResponse)response;
								// Append path. An empty or null page changes neither the list nor
								// the cursor, so the next pull-up repeats the same index. Example:
								// a first page of 20 with lastindex 20 makes the next pull-up send
								// "20" and grow the list to 40.
								if(loadMore) {
									if(aResp.auctions != null && aResp.auctions.size() != 0) {
										// With no list yet, the response list is adopted and
										// becomes the list that later pages are added to.
										if(auctions == null) {
											auctions = aResp.auctions;
										} else {
											auctions.addAll(aResp.auctions);
										}
										lastIndex = String.valueOf(aResp.lastindex);
										adapter.notifyDataSetChanged();
									}
								} else {
									// Refresh path. An empty or null result leaves the shown rows
									// unchanged.
									if(aResp.auctions != null && aResp.auctions.size() != 0) {
										// Equality is judged by List.toString, which uses each
										// element's toString. An unchanged result skips the
										// redraw but still moves lastIndex.
										if(auctions == null || !auctions.toString().equals(aResp.auctions.toString())) {
											auctions = aResp.auctions;
											lastIndex = String.valueOf(aResp.lastindex);
											adapter.notifyDataSetChanged();
										} else {
											lastIndex = String.valueOf(aResp.lastindex);
										}
									}
								}
							} else {
								// The toast shows the server's message as sent.
								Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
		});
		MokaRestClient.execute(request);
	}
	
	/**
	 * Renders rows from the fragment's auctions field. After that field is replaced, rows change
	 * only once notifyDataSetChanged runs.
	 */
	class AuctionReceiveAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private View.OnClickListener clickListener;
		
		public AuctionReceiveAdapter(Context context,
				View.OnClickListener clickListener, LayoutInflater inflater) {
			this.inflater = inflater;
			this.clickListener = clickListener;
		}
		
		@Override
		public int getCount() {
			// A null list reports zero rows, so attaching the adapter before the first load is
			// fine.
			return null == auctions ? 0 : auctions.size();
		}

		@Override
		public Object getItem(int position) {
			return auctions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, so ids change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AuctionReceiveViewHolder holder;
			// A new row is inflated and bound only when nothing is offered for recycling. A
			// recycled row's holder is read from its tag.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_auction_list_item, parent, false);
				holder = AuctionReceiveViewHolder.bind(convertView);
			} else {
				holder = (AuctionReceiveViewHolder)convertView.getTag();
			}
			Auction a = auctions.get(position);
			holder.auction = a;
			holder.descView.setText(a.getAuction_description());
			// Wraps the last price in a fixed prefix string and a fixed suffix string.
			holder.priceView.setText("\u7ade\u62cd\u4ef7\u683c:"+a.getLast_price()+"\u91d1\u5e01");
			holder.createTimeView.setText(a.getCreate_time());
			holder.opView.setText(a.getOpName());
			// Shows only the first image. With no images a null URI is still passed, so the loader
			// still handles the recycled row.
			if(a.getImg_urls().size() > 0){
				ImageLoader.getInstance().displayImage(a.getImg_urls().get(0).getUrl(), holder.imageView, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
			} else {
				ImageLoader.getInstance().displayImage(null, holder.imageView, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			// An abbreviated current date and time, shown as the last-updated label.
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// The cursor is reset before the non-append load so the request starts from the first
			// page.
			lastIndex = String.valueOf(0);
			loadAuctions(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Keeps the current cursor, so the request continues after the last page received.
			loadAuctions(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On first display with no data, the list is only switched to its refreshing state, and
		// only if a view exists. Every later resume reloads the first page.
		if(auctions == null) {
			if(listView != null)
			listView.setRefreshing();
		} else {
			lastIndex = String.valueOf(0);
			loadAuctions(false);
		}
	}
	
	@Override
	public void onDestroyView() {
		// Dropping the reference forces a fresh inflate on the next onCreateView.
		listView = null;
		super.onDestroyView();
	}
}
