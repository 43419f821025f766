/*
 * Lists feeds near the device's last known location, using the list, adapter and paging state it
 * inherits from AbstractFeedsFragment. Like-change and comment-change receivers are registered
 * while the view exists and unregistered in onDestroyView. Without a location fix, loadFeeds shows
 * a toast and sends nothing. Otherwise it requests a page by coordinates, drops broken entries,
 * and replaces or appends the feeds while moving pageOffset to lastindex. Unlike the own-feeds
 * list, it does not check for a logged-in user.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.request.NearFeedsRequest;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

/**
 * 个人页面动态
 */
public class ProfileNearFeedsFragment extends AbstractFeedsFragment {

	private LikeChangeReceiver likeReceiver;
	private CommentChangeReceiver commentReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The null check stops a recreated view from registering a second receiver while the
		// earlier one is still held.
		if (likeReceiver == null) {
			likeReceiver = new LikeChangeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE");
			getActivity().registerReceiver(likeReceiver, filter);
		}
		
		if (commentReceiver == null) {
			commentReceiver = new CommentChangeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_COMMENTS_CHANGE");
			getActivity().registerReceiver(commentReceiver, filter);
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if(likeReceiver != null) {
			getActivity().unregisterReceiver(likeReceiver);
		}
		
		likeReceiver = null;
		
		if(commentReceiver != null) {
			getActivity().unregisterReceiver(commentReceiver);
		}
		
		commentReceiver = null;
		
		super.onDestroyView();
	}

	@Override
	public void loadFeeds(final boolean loadMore) {
	    	// getLastLocation can return null; then both coordinates become empty strings, and the
	    	// check below stops the request.
	    	Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
	    	String lon = location == null ? "" : String.valueOf(location.getLongitude());
	    	String lat = location == null ? "" : String.valueOf(location.getLatitude());
	    	
	    	// lat and lon come from the same null test, so they are either both empty or both set.
	    	if(TextUtils.isEmpty(lat) || TextUtils.isEmpty(lat)){
				// The toast says the location could not be found and asks the user to try again.
				Toast.makeText(getActivity(), "获取位置失败请重试", Toast.LENGTH_SHORT).show();
				return;
	    	}
	    	
		// The arguments are ordered as offset, page size, longitude, latitude. A refresh starts at
		// "0"; load-more uses pageOffset from the last good response.
		NearFeedsRequest request = new NearFeedsRequest(loadMore ? pageOffset : String.valueOf(0),String.valueOf(pageSize),lon,lat);
		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if (getActivity() == null || getActivity().isFinishing() || ! ProfileNearFeedsFragment.this.isAdded()) {
							return;
						}

						// The refresh indicator is stopped on both success and error responses.
						if(ProfileNearFeedsFragment.this.feedsList != null && ProfileNearFeedsFragment.this.feedsList.isRefreshing()){
							ProfileNearFeedsFragment.this.feedsList.onRefreshComplete();
						}

						if (response.status == 0) {
							NearFeedsRequest.NearFeedsResponse nearResponse = (NearFeedsRequest.NearFeedsResponse) response;

							//尽量减去数据出错的内容
							for(int i=0;nearResponse.feeds!=null && i<nearResponse.feeds.size();i++){
								// Entries of type "15" are always kept. Any other entry without a
								// feed id or a non-empty URL is removed, and i-- re-checks the
								// slot the removal shifted into.
								if(!nearResponse.feeds.get(i).getType().equals("15")){
									if((nearResponse.feeds.get(i).getFeedInfo().getId()==null || !StringUtils.isNonEmpty(nearResponse.feeds.get(i).getFeedInfo().getUrl()))){
										nearResponse.feeds.remove(i);
										i--;
									}
								}
							}

							// An empty load-more page only shows a toast and keeps pageOffset. A
							// non-empty page is appended, or becomes the list if there were no
							// feeds yet.
							if(loadMore){
								if(nearResponse.feeds==null || nearResponse.feeds.size()==0){
									Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
								}else{
									if (feeds == null) {
										feeds = nearResponse.feeds;
									} else {
										feeds.addAll(nearResponse.feeds);
									}
									
									pageOffset = String.valueOf(nearResponse.lastindex);
									feedsAdapter.notifyDataSetChanged();
								}
							}else{
								// A refresh replaces the feeds outright. An empty result resets
								// the offset to 0 and still notifies the adapter so stale rows are
								// cleared.
								feeds = nearResponse.feeds;
								
								if(feeds==null || feeds.size()==0){
									pageOffset = String.valueOf(0);
									Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
									feedsAdapter.notifyDataSetChanged();
								}else{
									pageOffset = String.valueOf(nearResponse.lastindex);
									feedsAdapter.notifyDataSetChanged();
								}
								
							}
						} else {
							Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});

		MokaRestClient.execute(request);
	}
}
