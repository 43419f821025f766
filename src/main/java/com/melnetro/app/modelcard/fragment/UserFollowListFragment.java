/*
 * Loads the users that ownerUser follows, with the same paging, merge and header logic as the fans
 * list but with its own request and texts. A reload replaces the list and a load-more appends to
 * it, continuing from the server's lastindex. It also handles the result of a screen opened with
 * request code 10010: when that screen reports an unfollow and the signed-in user owns this list,
 * the selected user is dropped from the list locally without sending a new request.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.FollowListRequest;
import com.melnetro.app.modelcard.request.FollowListRequest.FollowListResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class UserFollowListFragment extends AbstractMyFollowFansListFragment {

	@Override
	protected void loadUsers(final boolean loadMore) {
		// pageIndex goes out unchanged for both modes, and the server's lastindex comes back as
		// the next start.
		FollowListRequest request = new FollowListRequest(ownerUser.getId(),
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
					FollowListResponse response = (FollowListResponse) basicResponse;
					if (loadMore) {
						if (response.users != null && response.users.size() != 0) {
							if (users == null) {
								users = response.users;
							} else {
								users.addAll(response.users);
							}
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

					// The total shown comes from the latest response, and the check runs on the
					// merged list, so an empty load-more still shows it.
					if (users != null && users.size() != 0) {
						tipText.setText(getString(R.string.all_follow_count_total) + getString(
								R.string.total_count_with_bracket, basicResponse.total));
					} else {
						// The empty-list text is prefixed with the owner's nickname.
						tipText.setText(ownerUser.getNickname()
								+ getString(R.string.toast_msg_no_follow_data));
					}
					headerView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(getActivity(), basicResponse.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(request);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 10010 is handled here; any other result goes only to super.
		if (requestCode == 10010) {
			// All three must hold: the result flags an unfollow, someone is logged in, and the
			// logged-in user's id equals ownerUser's, so only the viewer's own follow list is
			// edited. List.remove drops the first element equal to selectedUser, and if none
			// matches the list stays the same.
			if (data != null && data.getBooleanExtra("isUnFollow", false)
					&& MoKaApplication.getInstance().isLoggedIn()
					&& MoKaApplication.getInstance().getLoginUser().getId().equals(ownerUser.getId())) {
				// 刷新列表，移除取消关注的用户
				users.remove(selectedUser);
				// Redraws the rows after the removal; no request is sent to reload the list.
				adapter.notifyDataSetChanged();
			}
		}
	}
}
