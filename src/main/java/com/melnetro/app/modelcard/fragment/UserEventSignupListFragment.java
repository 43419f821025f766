/*
 * Lists event sign-ups fetched with MySignupListRequest, which is sent only a page index and a
 * page size. The list view, adapter, events field and paging fields come from
 * AbstractEventListFragment; this class only supplies the request and the merge of its result.
 * loadEvents appends on load-more and replaces otherwise, paging by the lastindex the server
 * returns, and onResume resets to the first page and reloads each time the fragment comes back to
 * the front.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.request.MySignupListRequest;
import com.melnetro.app.modelcard.request.MySignupListRequest.MySignupListResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class UserEventSignupListFragment extends AbstractEventListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Adds nothing to the parent's view setup.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void loadEvents(final boolean loadMore, String title) {
		// Both reload and load-more send the current pageIndex as it stands.
		MySignupListRequest request = new MySignupListRequest(String.valueOf(pageIndex),
				String.valueOf(pageSize));
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse basicResponse) {
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}

				// Ends the refresh indicator before the status check, so it stops on failures too.
				if (refreshList != null && refreshList.isRefreshing()) {
					refreshList.onRefreshComplete();
				}

				if (basicResponse.status == 0) {
					MySignupListResponse response = (MySignupListResponse) basicResponse;
					if (loadMore) {
						if (response.events != null && response.events.size() != 0) {
							if (events == null) {
								events = response.events;
							} else {
								events.addAll(response.events);
							}
							// The next page starts at the server's lastindex rather than at a
							// count kept here.
							pageIndex = response.lastindex;
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
						}
					} else {
						events = response.events;
						// On an empty reload the events list becomes empty or null and pageIndex
						// keeps its old value.
						if (events == null || events.size() == 0) {
							Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
							adapter.notifyDataSetChanged();
						} else {
							pageIndex = response.lastindex;
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(getActivity(), basicResponse.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(request);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Resetting to 0 before the reload makes every return to this screen fetch the first page
		// again and replace the list.
		pageIndex = 0;
		loadEvents(false, "");
	}

}
