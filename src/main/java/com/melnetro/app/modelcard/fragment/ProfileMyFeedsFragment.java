/*
 * Lists the logged-in user's own feeds, using the list, adapter and paging state it inherits from
 * AbstractFeedsFragment. Like-change and comment-change receivers are registered while the view
 * exists and unregistered in onDestroyView. loadFeeds requests a page for the login user's id and
 * drops broken entries. It then replaces the feeds on refresh or appends them on load-more, moving
 * pageOffset to the response's lastindex. When no one is logged in, nothing is registered, built
 * or loaded.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.MyFeedsRequest;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

/**
 * 个人页面动态
 */
public class ProfileMyFeedsFragment extends AbstractFeedsFragment {

	private LikeChangeReceiver likeReceiver;
	private CommentChangeReceiver commentReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When logged out, this returns before the superclass builds a view and before any
		// receiver is registered.
		if (! MoKaApplication.getInstance().isLoggedIn()) {
			return null;
		}
		
		// The null check stops a recreated view from registering a second receiver while the
		// earlier one is still held.
		if (likeReceiver == null) {
			likeReceiver = new LikeChangeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE");
			getActivity().registerReceiver(likeReceiver, filter);
		}
		
		if(commentReceiver == null){
			commentReceiver = new CommentChangeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_COMMENTS_CHANGE");
			getActivity().registerReceiver(commentReceiver, filter);
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (likeReceiver != null)
			getActivity().unregisterReceiver(likeReceiver);
		
		likeReceiver = null;
		
		if(commentReceiver != null)
			getActivity().unregisterReceiver(commentReceiver);
		
		commentReceiver = null;
		
		super.onDestroyView();
	}

	@Override
	public void loadFeeds(final boolean loadMore) {
		if (MoKaApplication.getInstance().isLoggedIn()) {
			// A refresh always asks from offset "0"; load-more resumes from pageOffset, which the
			// last successful response set to lastindex.
			MyFeedsRequest request = new MyFeedsRequest(MoKaApplication.getInstance().getLoginUser().getId(),loadMore ? pageOffset : String.valueOf(0),String.valueOf(pageSize));
			new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					if (getActivity() == null || getActivity().isFinishing() || ! ProfileMyFeedsFragment.this.isAdded()) {
						return;
					}
					
					// The refresh indicator is stopped on both success and error responses.
					if(ProfileMyFeedsFragment.this.feedsList != null && ProfileMyFeedsFragment.this.feedsList.isRefreshing()){
						ProfileMyFeedsFragment.this.feedsList.onRefreshComplete();
					}
					
					if (response.status == 0) {
						MyFeedsRequest.MyFeedsResponse myFeedsResponse = (MyFeedsRequest.MyFeedsResponse) response;
						
						//尽量减去数据出错的内容
						for(int i=0;myFeedsResponse.feeds!=null && i<myFeedsResponse.feeds.size();i++){
							// Entries of type "15" are always kept. Any other entry lacking a feed
							// id or a non-empty URL is removed, and i-- re-checks the slot the
							// removal shifted into.
							if(!myFeedsResponse.feeds.get(i).getType().equals("15")){
								if((myFeedsResponse.feeds.get(i).getFeedInfo().getId()==null ||!StringUtils.isNonEmpty(myFeedsResponse.feeds.get(i).getFeedInfo().getUrl()))){
									myFeedsResponse.feeds.remove(i);
									i--;
								}
							}
						}
						
						// An empty load-more page only shows a toast and leaves pageOffset alone,
						// so the next attempt asks for the same offset.
						if(loadMore){
							if(myFeedsResponse.feeds==null || myFeedsResponse.feeds.size()==0){
								Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
							}else{
								if (feeds == null) {
									feeds = myFeedsResponse.feeds;
								} else {
									feeds.addAll(myFeedsResponse.feeds);
								}

								
								pageOffset = String.valueOf(myFeedsResponse.lastindex);
								feedsAdapter.notifyDataSetChanged();
							}
						}else{
							// A refresh replaces the feeds outright. If it comes back empty, the
							// offset resets to 0 and the adapter is still notified so the old rows
							// disappear.
							feeds = myFeedsResponse.feeds;
							
							if(feeds==null || feeds.size()==0){
								pageOffset = String.valueOf(0);
								Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
								feedsAdapter.notifyDataSetChanged();
							}else{
								pageOffset = String.valueOf(myFeedsResponse.lastindex);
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
}
