/*
 * Shows a pull-to-refresh list of auctions fetched with list type "0", paged 20 at a time by a
 * string cursor, lastIndex. onCreateView inflates the list once and hands back the same view for
 * as long as the fragment holds it. Pull-down resets the cursor and replaces the data, pull-up
 * appends the next page, and onResume either starts the refreshing state or reloads the first
 * page. The network callback, the adapter and the click handler all share the auctions field. A
 * tapped row opens AuctionCodeActivity with the Auction kept in that row's view holder.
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

public class AuctionCreateListFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/**
	 * Held per instance of this fragment. The adapter and listeners
	 * are attached only when it is first inflated.
	 */
	private PullToRefreshListView listView;
	/**
	 * Stays null until a response brings a non-empty page. The adapter reads this field directly,
	 * so any change must be followed by notifyDataSetChanged.
	 */
	protected List<Auction> auctions;
	protected AuctionCreateAdapter adapter;
	/**
	 * The cursor sent as the second request argument. "0" asks for the first page, and each
	 * non-empty successful response replaces it with the server's lastindex.
	 */
	private String lastIndex = String.valueOf(0);
	/**
	 * Sent as text: pageSize + "" gives "20".
	 */
	private int pageSize = 20;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A view kept from an earlier onCreateView may still sit in its old container. Returning
		// it while it has a parent would make Android throw IllegalStateException when the new
		// container adds it, so it is detached first.
		if(listView != null) {
			ViewGroup parent = (ViewGroup) listView.getParent();
			if(parent != null) {
				parent.removeView(listView);
			}
		} else {
			// It is inflated with a null root, so it has no parent and gets no layout params from
			// one.
			listView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
			// BOTH enables pulling from either end, which reaches onPullDownToRefresh or
			// onPullUpToRefresh.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			ListView mListView = listView.getRefreshableView();
			adapter = new AuctionCreateAdapter(getActivity(), this, inflater);
			mListView.setAdapter(adapter);
			mListView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
		}
		
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// bind stored the holder as the row's tag, so the auction comes from the tapped view
		// itself and needs no mapping from position to list index. A view without a holder opens
		// nothing.
		AuctionCreateViewHolder holder = (AuctionCreateViewHolder)view.getTag();
		if(getActivity() != null && !getActivity().isFinishing() && isAdded() && holder != null) {
			// Passes a fixed title string and mode 0. The receive list passes its own title and
			// mode 1.
			startActivity(AuctionCodeActivity.createIntent(getActivity(), holder.auction,"\u6821\u9a8c\u7ade\u62cd\u7801",0));
		}
	}
	
	
	/**
	 * Caches a row's subviews so getView runs findViewById only when it inflates a new row.
	 * getView resets auction on every bind, so it always matches what the row shows.
	 */
	private static class AuctionCreateViewHolder {
		private TextView descView;
		private ImageView imageView;
		private TextView priceView;
		private TextView createTimeView;
		private TextView opView;
		private Auction auction;
		public static AuctionCreateViewHolder bind(View view) {
			AuctionCreateViewHolder holder = new AuctionCreateViewHolder();
			holder.descView = (TextView) view.findViewById(R.id.tv_auction_desc);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_auction_img);
			holder.priceView = (TextView) view.findViewById(R.id.tv_auction_price);
			holder.createTimeView = (TextView) view.findViewById(R.id.tv_auction_createtime);
			holder.opView = (TextView)view.findViewById(R.id.tv_auction_op);
			
			// The tag lets getView recover the holder from a recycled convertView and lets
			// onItemClick recover it from the tapped view.
			view.setTag(holder);
			return holder;
		}
	}
	
	/**
	 * Builds a request for list type "0" at the current cursor, registers the callback, then
	 * executes it. The callback does nothing once the fragment is detached or its activity is
	 * finishing. Otherwise it first ends the refresh animation, on success and on error alike.
	 */
	private void loadAuctions(final boolean loadMore) {
		AuctionListRequest request = new AuctionListRequest("0", lastIndex, pageSize + "");
		new MokaHttpResponseHandler(
				request, new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if(getActivity() != null && !getActivity().isFinishing() && isAdded()) {
							if(listView != null && listView.isRefreshing()) {
								listView.onRefreshComplete();
							}
							// Status 0 is handled as success. Any other status only shows the
							// server's message as a toast.
							if(response.status == 0) {
								AuctionListRequest.AuctionListResponse aResp = (AuctionListRequest.AuctionListResponse)response;
								// Append path. An empty or null page leaves both the list and the
								// cursor as they are, so the next pull-up asks for the same index.
								// Example: a first page of 20 with lastindex 20 makes the next
								// pull-up send "20" and grow the list to 40.
								if(loadMore) {
									if(aResp.auctions != null && aResp.auctions.size() != 0) {
										// With no list yet, the response's own list becomes the
										// backing list, and later pages are added into it.
										if(auctions == null) {
											auctions = aResp.auctions;
										} else {
											auctions.addAll(aResp.auctions);
										}
										lastIndex = String.valueOf(aResp.lastindex);
										adapter.notifyDataSetChanged();
									}
								} else {
									// Refresh path. An empty or null result keeps the current rows
									// on screen.
									if(aResp.auctions != null && aResp.auctions.size() != 0) {
										// Compares the two lists via List.toString, which joins
										// each element's toString. When the text is identical, the
										// reassignment and redraw are skipped, but lastIndex moves.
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
								// response.msg is shown as is, with no fallback text.
								Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
		});
		MokaRestClient.execute(request);
	}
	
	/**
	 * Draws rows straight from the fragment's auctions field, so replacing that list shows up only
	 * after notifyDataSetChanged.
	 */
	class AuctionCreateAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private View.OnClickListener clickListener;
		
		public AuctionCreateAdapter(Context context,
				View.OnClickListener clickListener, LayoutInflater inflater) {
			this.inflater = inflater;
			this.clickListener = clickListener;
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter can be attached before any data
			// arrives.
			return null == auctions ? 0 : auctions.size();
		}

		@Override
		public Object getItem(int position) {
			return auctions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AuctionCreateViewHolder holder;
			// A null convertView means nothing is recycled: a new row is inflated and gets a
			// holder. Otherwise the holder is read back from the recycled view's tag.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_auction_list_item, parent, false);
				holder = AuctionCreateViewHolder.bind(convertView);
			} else {
				holder = (AuctionCreateViewHolder)convertView.getTag();
			}
			Auction a = auctions.get(position);
			holder.auction = a;
			holder.descView.setText(a.getAuction_description());
			// The last price is placed between a fixed prefix string and a fixed suffix string.
			holder.priceView.setText("\u7ade\u62cd\u4ef7\u683c:"+a.getLast_price()+"\u91d1\u5e01");
			holder.createTimeView.setText(a.getCreate_time());
			holder.opView.setText(a.getOpName());
			// Only the first image URL is shown. Rows with no images still call the loader, with a
			// null URI, so a recycled row is not skipped.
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
			// Today's date and time in abbreviated form, shown as the last-updated label.
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// The cursor must be reset before loadAuctions(false) so that the request starts from
			// the first page.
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
			// The cursor is kept as the last successful page left it, so this asks for the page
			// after it.
			loadAuctions(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// With no data yet, the list is put into its refreshing state (if a view exists) instead
		// of loading directly. Later resumes, such as returning from AuctionCodeActivity, reload
		// the first page.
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
		// Clearing the reference makes the next onCreateView inflate a fresh view rather
		// than hold the old one.
		listView = null;
		super.onDestroyView();
	}
}
