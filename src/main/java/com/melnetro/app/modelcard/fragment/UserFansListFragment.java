/*
 * Loads the fans of ownerUser into the list set up by AbstractMyFollowFansListFragment, paging by
 * the lastindex the server returns. Load-more appends a non-empty page, while a reload replaces
 * the list outright. After each successful response it fills the header's tip text with the total
 * count, or with a no-fans message, and makes the header visible; a failed status only shows the
 * server's message.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.request.FansListRequest;
import com.melnetro.app.modelcard.request.FansListRequest.FansListResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class UserFansListFragment extends AbstractMyFollowFansListFragment {

	@Override
	protected void loadUsers(final boolean loadMore) {
		// ownerUser's id selects whose fans are fetched; pageIndex is sent unchanged for both
		// reload and load-more.
		FansListRequest request = new FansListRequest(ownerUser.getId(),
				String.valueOf(pageIndex), String.valueOf(pageSize));
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse basicResponse) {
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}

				if (pullRefreshList != null && pullRefreshList.isRefreshing()) {
					pullRefreshList.onRefreshComplete();
				}

				if (basicResponse.status == 0) {
					FansListResponse response = (FansListResponse) basicResponse;
					if (loadMore) {
						if (response.users != null && response.users.size() != 0) {
							if (users == null) {
								users = response.users;
							} else {
								users.addAll(response.users);
							}
							// The next request continues from the server's lastindex; an empty
							// load-more leaves it unchanged.
							pageIndex = response.lastindex;
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
						}
					} else {
						users = response.users;
						if (users == null || users.size() == 0) {
							Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
							adapter.notifyDataSetChanged();
						} else {
							pageIndex = response.lastindex;
							adapter.notifyDataSetChanged();
						}

					}

					// Checks the merged list, not this page, so a load-more that returns nothing
					// still shows the total from this response.
					if (users != null && users.size() != 0) {
						tipText.setText(getString(R.string.all_fans_count_total) + getString(
								R.string.total_count_with_bracket, basicResponse.total));
					} else {
						tipText.setText(getString(R.string.toast_msg_no_fans_data));
					}
					// The header stays hidden until the first successful response.
					headerView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(getActivity(), basicResponse.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(request);
	}
}
