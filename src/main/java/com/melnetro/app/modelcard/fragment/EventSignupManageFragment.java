/*
 * Shows the people who signed up for one event in a pull-to-refresh list and lets the viewer
 * accept or turn down pending entries. onCreateView reads the event arguments and builds the list;
 * the first load and later pulls go through the refresh callbacks into loadSignupUsers. Its
 * response callback writes the shared signupUsers field, which SignupListAdapter reads on every
 * bind. Row buttons call auditSignup, and a successful audit starts a fresh pull-down reload, so
 * the changed status comes from the server rather than being patched in place.
 */
package com.melnetro.app.modelcard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.SignupUser;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.EventApprovalRequest;
import com.melnetro.app.modelcard.request.EventSignupListRequest;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

/**
 * The fragment is its own click listener for row avatars and its own refresh listener for the list
 * widget, so all loading starts from the two refresh callbacks below.
 */
public class EventSignupManageFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Read from the "event_id" argument, or "" if absent; sent with both the list request and
     * every approval request.
     */
    private String eventId;
    /**
     * Read from the "event_status" argument and passed unchanged as the last argument of every
     * list request, for both reloads and load-more.
     */
    private String eventStatus;
    /**
     * Paging cursor for the list request. A full reload requests 0, and each successful response
     * replaces it with r.lastindex.
     */
    private int pageIndex = 0;
    /**
     * Fixed at 20 and sent as a string with each list request.
     */
    private int pageSize = 20;

    private UserModel userModel;
    private PullToRefreshListView refreshListView;
    private SignupListAdapter adapter;
    /**
     * Shared between the response callback and the adapter; it is null before the first successful
     * load, and a reload whose response has no list sets it back to null.
     */
    private List<SignupUser> signupUsers;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() must return a bundle here, or this call throws; a missing key only falls
        // back to "".
        eventId = getArguments().getString("event_id", "");
        eventStatus = getArguments().getString("event_status", "");
        userModel = new UserModel(getActivity());
        // Inflated with no parent because the widget itself is returned as the fragment's root
        // view.
        refreshListView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
        // BOTH enables a pull from the top, which reloads from index 0, and a pull from the
        // bottom, which loads the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        adapter = new SignupListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
        // Only switches the widget into refreshing; the first page is then requested by the
        // refresh callback and not by a direct call here.
        refreshListView.setRefreshing();
        return refreshListView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loading is skipped once the fragment is detached or its activity is finishing, since
        // both the label and the request callback need a live activity.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // false means a full reload: the request asks for index 0 and the result replaces the
            // list.
            loadSignupUsers(false, eventStatus);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // true means load-more: the request sends the current pageIndex and the result is
            // appended.
            loadSignupUsers(true, eventStatus);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a view with id iv_photo whose tag is a User opens that user's profile; any other
        // id, or a null tag, does nothing.
        switch (v.getId()) {
            case R.id.iv_photo:
                User user = (User) v.getTag();
                if (user != null) {
                    Intent it = ProfileIndexActivity.getIntentWithUser(getActivity(), user);
                    startActivity(it);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Sends the approval decision for one user of this event; status "1" and "-1" each have their
     * own success toast, while any other value succeeds silently.
     */
    private void auditSignup(String uid, final String status) {
        ((BaseFragmentGroupActivity) getActivity()).showLoading();
        EventApprovalRequest request = new EventApprovalRequest(eventId, uid, status);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {

                // The loading indicator is hidden only while the activity is alive; if it has
                // finished, the response is dropped.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((BaseFragmentGroupActivity) getActivity()).hideLoading();
                    if (response.status == 0) {
                        // A successful audit reloads the whole list from index 0, so the row shows
                        // the status the server now reports.
                        EventSignupManageFragment.this.onPullDownToRefresh(refreshListView);
                        if (status.equals("1")) {
                            Toast.makeText(getActivity(), R.string.toast_success_msg_signup_pass,
                                    Toast.LENGTH_SHORT).show();
                        } else if (status.equals("-1")) {
                            Toast.makeText(getActivity(), R.string.toast_success_msg_signup_reject,
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // On failure the server's message is shown and the list is left as it was.
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * Requests one page and merges it into signupUsers in the callback. For example, if the last
     * response carried lastindex 20, a pull-up sends "20" and a pull-down still sends "0".
     */
    private void loadSignupUsers(final boolean isLoadMore, String result) {
        EventSignupListRequest request = new EventSignupListRequest(eventId, String.valueOf(isLoadMore ? pageIndex : 0),
                String.valueOf(pageSize), result);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    if (refreshListView != null && refreshListView.isRefreshing()) {
                        // The refresh spinner is stopped before the status check, so it also stops
                        // when the request fails.
                        refreshListView.onRefreshComplete();
                    }
                    if (response.status == 0) {
                        EventSignupListRequest.EventSignupListResponse r = (EventSignupListRequest.EventSignupListResponse) response;
                        if (r.signupUsers != null && r.signupUsers.size() > 0) {
                            for (int i = 0; i < r.signupUsers.size(); i++) {
                                // Drops an entry whose uid equals the logged-in user's id before
                                // the page is merged.
                                if (r.signupUsers.get(i).getUid().equals(MoKaApplication.getInstance().getLoginUser().getId())) {
                                    r.signupUsers.remove(i);
                                }
                            }
                        }
                        if (isLoadMore) {
                            // An empty load-more leaves the list as it is and only shows a toast,
                            // but pageIndex is still taken from the response below.
                            if (r.signupUsers == null || r.signupUsers.size() == 0) {
                                Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // With no list yet, for example a pull-up before any reload has
                                // succeeded, the response list itself becomes the shared list.
                                if (signupUsers == null) {
                                    signupUsers = r.signupUsers;
                                } else {
                                    signupUsers.addAll(r.signupUsers);
                                }

                            }
                        } else {
                            // A reload replaces the list outright; a null list is allowed, and
                            // getCount reports 0 for it.
                            signupUsers = r.signupUsers;
                            if (signupUsers == null || signupUsers.size() == 0) {
                                Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                            }

                        }
                        // Every successful response moves the cursor, whether it was a reload or a
                        // load-more, and even when the page was empty.
                        pageIndex = r.lastindex;
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * Caches the row's subviews so that recycled rows skip findViewById.
     */
    private static class SignupViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView roleView;
        private TextView statusView;
        private Button passButton, rejectButton, joinNotButton;

        public static SignupViewHolder fromView(View view) {
            SignupViewHolder holder = new SignupViewHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.im_event_manage_head);
            holder.nameView = (TextView) view.findViewById(R.id.tv_event_manage_username);
            holder.roleView = (TextView) view.findViewById(R.id.tv_event_manage_userrole);
            holder.statusView = (TextView) view.findViewById(R.id.tv_event_manage_status);
            holder.passButton = (Button) view.findViewById(R.id.btn_join_green);
            holder.rejectButton = (Button) view.findViewById(R.id.btn_join_red);
            holder.joinNotButton = (Button) view.findViewById(R.id.btn_join_not);
            // The holder is stored as the row's tag; getView reads it back from there when
            // convertView is reused.
            view.setTag(holder);
            return holder;
        }

    }

    /**
     * Has no data of its own; it reads the fragment's signupUsers field on every call, so
     * notifyDataSetChanged after that field changes is enough to redraw.
     */
    class SignupListAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public SignupListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return signupUsers == null ? 0 : signupUsers.size();
        }

        @Override
        public Object getItem(int position) {

            // Assumes signupUsers is non-null, which holds whenever getCount returned more than 0.
            return signupUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SignupViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_event_signup, parent, false);
                holder = SignupViewHolder.fromView(convertView);
            } else {
                holder = (SignupViewHolder) convertView.getTag();
                // A reused row still shows the previous user's avatar, so it is cleared before the
                // new image loads.
                holder.avatarView.setImageBitmap(null);
                holder.avatarView.destroyDrawingCache();
            }
            // Avatar taps go to the fragment's onClick.
            holder.avatarView.setOnClickListener(EventSignupManageFragment.this);
            ImageLoader.getInstance().displayImage(signupUsers.get(position).getUserPhoto(), holder.avatarView,
                    GlobalModel.getInst().mDefaultRoundDisplayOptions);
            holder.nameView.setText(signupUsers.get(position).getName());
            holder.roleView.setText(signupUsers.get(position).getType());
            // Status text and the two audit buttons are hidden first, because a recycled row may
            // still show them from its previous user.
            holder.statusView.setVisibility(View.GONE);
            Logger.debug("mList.get(position).getStatus()=" + signupUsers.get(position).getStatus());
            holder.rejectButton.setVisibility(View.GONE);
            holder.passButton.setVisibility(View.GONE);
            // Status "0" shows two buttons, and each click listener looks up the row's uid at
            // click time. The red reject button sends "1" and the joinNot button sends "-1".
            if (signupUsers.get(position).getStatus() != null && signupUsers.get(position).getStatus().equals("0")) {
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.joinNotButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        auditSignup(signupUsers.get(position).getUid(), "1");
                    }
                });
                holder.joinNotButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        auditSignup(signupUsers.get(position).getUid(), "-1");
                    }
                });
            } else if ("3".equals(signupUsers.get(position).getStatus())) {
                // Status "3" shows none of the three buttons.
                holder.joinNotButton.setVisibility(View.GONE);
            } else if ("2".equals(signupUsers.get(position).getStatus())) {
                // Status "2" likewise shows no buttons.
                holder.joinNotButton.setVisibility(View.GONE);
            } else {
                // Any other status, including null, shows only the pass button, used as a label
                // carrying the entry's status name.
                holder.joinNotButton.setVisibility(View.GONE);
                holder.passButton.setVisibility(View.VISIBLE);
                holder.passButton.setText(signupUsers.get(position).getStatusName());
            }
            return convertView;
        }

    }

}
