/*
 * Runs event searches for a list whose paging fields, adapter and refresh widget come from
 * AbstractEventListFragment. newInstance stores the filter bundle as arguments, and onCreateView
 * copies the province, city, order, payment, user-type and sex filters out of it before the base
 * class builds the view. loadEvents then sends either those filters or, when a keyword is given,
 * the keyword alone. Each successful response also saves its message and status to
 * LoginPreferences before the list is updated.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnetro.app.modelcard.request.EventSearchRequest;
import com.melnetro.app.modelcard.request.EventSearchRequest.EventSearchResponse;
import com.melnetro.app.modelcard.util.LoginPreferences;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class EventSearchListFragment extends AbstractEventListFragment {

    private String province;
    private String city;
    private String order;
    private String payment;
    private String userType;
    private String sex;

    /**
     * Not read; each instance takes its filters from the bundle passed to setArguments in
     * newInstance.
     */
    private static Bundle searchArgs;

    public static EventSearchListFragment newInstance(Bundle args) {
        EventSearchListFragment instance = new EventSearchListFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, or with a key missing, the matching filters stay null.
        Bundle searchArgs = getArguments();
        if (searchArgs != null) {
            province = searchArgs.getString("mProvince");
            city = searchArgs.getString("mCity");
            order = searchArgs.getString("mOrder");
            payment = searchArgs.getString("mPayment");
            userType = searchArgs.getString("mUserType");
            sex = searchArgs.getString("mSex");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadEvents(final boolean isFooter, String searchKeyword) {
        EventSearchRequest request;
        // A non-empty keyword overrides every filter. Province, city, sex, user type, payment and
        // order go out as empty strings, and only the keyword and paging remain.
        if (!TextUtils.isEmpty(searchKeyword)) {
            request = new EventSearchRequest("", "", String.valueOf(pageIndex), String.valueOf(pageSize), "", "",
                    searchKeyword, "", "");
        } else {
            // Without a keyword, the stored filters are sent as read; any the bundle lacked go out
            // as null.
            request = new EventSearchRequest(province, city, String.valueOf(pageIndex), String.valueOf(pageSize), sex,
                    userType, searchKeyword, payment, order);
        }
        new MokaHttpResponseHandler(request, new APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (getActivity() == null || getActivity().isFinishing() || isAdded() == false) {
                    return;
                }

                if (refreshList != null && refreshList.isRefreshing()) {
                    refreshList.onRefreshComplete();
                }

                if (response.status == 0) {// 返回成功，显示RefreshListView
                    EventSearchResponse eventsResponse = (EventSearchResponse) response;
                    // The message and status are saved through setCreateEnableMes and
                    // setCreateEnableStatus on every successful search, whether or not it returned
                    // events.
                    LoginPreferences loginPrefs = new LoginPreferences(getActivity());
                    loginPrefs.setCreateEnableMes(eventsResponse.message);
                    loginPrefs.setCreateEnableStatus(eventsResponse.status);

                    // A next-page load appends a non-empty result and advances pageIndex to the
                    // server's lastindex. An empty page changes nothing.
                    if (isFooter) {
                        if (eventsResponse.events != null && eventsResponse.events.size() != 0) {
                            if (events == null) {
                                events = eventsResponse.events;
                            } else {
                                events.addAll(eventsResponse.events);
                            }

                            pageIndex = eventsResponse.lastindex;
                        }
                    } else {
                        // A fresh load replaces events even when the result is null or empty,
                        // which clears the list. In that case the old pageIndex is kept.
                        events = eventsResponse.events;
                        if (events != null && events.size() > 0) {
                            pageIndex = eventsResponse.lastindex;
                        }

                    }
                    // The adapter is redrawn after every successful response, changed or not. Any
                    // server message is shown as a toast.
                    adapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(response.msg)) {
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.status == -3) {
                    Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }

        });
        MokaRestClient.execute(request);
    }
}
