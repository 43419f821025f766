/*
 * Supplies the AbstractEventListFragment variant backed by EventAPIMyPublishList: it reports list
 * type 2 and loads pages with the list, adapter, paging fields and refresh view inherited from the
 * base class. On success, load-more appends a non-empty page and advances mLastIndex from the
 * response, while a refresh replaces mList with whatever came back. Errors and empty results are
 * reported with a toast.
 */
package com.melnetro.app.modelcard.fragment;

import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.net.EventAPIMyPublishList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class UserEventPublishListFragment extends AbstractEventListFragment {

	@Override
	protected int getEventListType() {
		return 2;
	}

	/***
	 * 获取数据
	 */
	@Override
	protected void fetchData(final boolean isLoadMore) {
		EventAPIMyPublishList api = new EventAPIMyPublishList(
				String.valueOf(mLastIndex), String.valueOf(mPageSize));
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
							EventAPIMyPublishList.EventAPIMyPublishListResponse r = (EventAPIMyPublishList.EventAPIMyPublishListResponse) response;
							if (isLoadMore) {
								if (r.mList != null && r.mList.size() != 0) {
									if (mList == null) {
										mList = r.mList;
									} else {
										mList.addAll(r.mList);
									}
									mLastIndex = r.lastindex;
									mAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(getActivity(),
											R.string.errcode_no_more_data,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								mList = r.mList;
								// An empty refresh leaves mLastIndex as it was.
								if (mList != null && mList.size() != 0) {
									mLastIndex = r.lastindex;
									mAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(getActivity(),
											R.string.errcode_no_data,
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(getActivity(), response.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(api);
	}
}
