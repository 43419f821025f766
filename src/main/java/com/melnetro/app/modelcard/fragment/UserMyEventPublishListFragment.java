/*
 * Lists events fetched page by page with MyEventListRequest, using the list, adapter, paging
 * fields and refresh view inherited from AbstractEventListFragment. Every resume resets to the
 * first page and replaces the list, while a call to loadEvents with true appends the next page
 * instead. A response is dropped if the fragment is no longer attached; otherwise it first ends
 * any pull-to-refresh in progress.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.request.MyEventListRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class UserMyEventPublishListFragment extends AbstractEventListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * pageIndex and pageSize go into the request as strings. A non-empty page moves pageIndex to
     * the server's lastindex, so the next appending call continues from there.
     */
    @Override
    protected void loadEvents(final boolean isComeReload, String type) {
        final MyEventListRequest request = new MyEventListRequest(String.valueOf(pageIndex), String.valueOf(pageSize));
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The callback can arrive after the user has left this screen; the activity or the
                // adapter cannot be touched then, so late responses return early.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                if (refreshList != null && refreshList.isRefreshing()) {
                    refreshList.onRefreshComplete();
                }
                if (response.status == 0) {
                    MyEventListRequest.MyEventListResponse myResponse = (MyEventListRequest.MyEventListResponse) response;
                    if (isComeReload) {
                        // An empty appended page keeps the list and pageIndex unchanged and only
                        // tells the user there is no more data.
                        if (myResponse.events != null && myResponse.events.size() != 0) {
                            if (events == null) {
                                events = myResponse.events;
                            } else {
                                events.addAll(myResponse.events);
                            }
                            pageIndex = myResponse.lastindex;
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A replacing load takes the response list as it is, even null or empty,
                        // and still notifies the adapter so stale rows disappear.
                        events = myResponse.events;
                        if (events == null || events.size() == 0) {
                            Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                        } else {
                            pageIndex = myResponse.lastindex;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure the server message is shown and the adapter is refreshed, but
                    // events and pageIndex stay as they were.
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
            }

        });
        MokaRestClient.execute(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting pageIndex before the replacing load makes every return to this screen start
        // again from the first page.
        pageIndex = 0;
        loadEvents(false, "");
    }
}
