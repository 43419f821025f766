/*
 * Lists covenants for one target user in a pull-to-refresh list that pages through the server with
 * a string cursor. The target comes from the arguments: a raw "uid" when "is_id" is true,
 * otherwise a serialized User, and getTargetId turns either into the request id. Pull-down, later
 * resumes and a type-7 broadcast all reset lastIndex to "0" and reload the first page, while
 * pull-up appends the next page. Rows send their clicks back to onClick through tagged views,
 * which open a profile, evaluation, evaluation browser or covenant detail screen.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CovenantDetailActivity;
import com.melnetro.app.modelcard.activity.CovenantEvaluateActivity;
import com.melnetro.app.modelcard.activity.CovenantEvaluateBrowserActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.CovenantListRequest;
import com.melnetro.app.modelcard.request.CovenantListRequest.CovenantListResponse;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase.Mode;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class CovenantReceiveListFragment extends BaseFragment implements OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    protected CovenantAdapter adapter;
    /**
     * Shared between loadCovenants, which replaces or extends it, and the adapter, which reads it
     * on every call. It stays null until a page with rows arrives.
     */
    protected List<Covenant> covenants;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each view creation must be
     * paired with a destroy.
     */
    private CovenantReceiver receiver;
    private String uid;

    /**
     * Set in onCreateView from "is_id". It decides whether getTargetId reads uid or user.
     */
    private boolean isId;

    private User user;

    /**
     * Held per instance. A list view built here is handed back by later
     * onCreateView calls until onDestroyView sets it to null.
     */
    private PullToRefreshListView listView;
    /**
     * Paging cursor sent with each request. "0" asks for the first page, and it is reset to "0"
     * before every full reload.
     */
    private String lastIndex = String.valueOf(0);
    /**
     * Rows asked for per request, sent as a string.
     */
    private int pageSize = 20;

    private static class CovenantViewHolder {
        private ImageView photo;
        private TextView nickname;

        private ImageView covenantPhoto;
        private TextView covenantNickname;
        private TextView covenantDate;
        private TextView covenantMoney;
        private TextView covenantCreateTime;
        private TextView covenantStatus;
        private TextView covenantTask;

        private Button payButton;
        private Button evaluateButton;
        private Button browserButton;

        private View detailView;

        /**
         * Looks up every child view once and stores the holder as the row's tag, so getView can
         * recover it on recycle.
         */
        public static CovenantViewHolder bind(View view) {
            CovenantViewHolder holder = new CovenantViewHolder();
            holder.photo = (ImageView) view.findViewById(R.id.iv_photo);
            holder.nickname = (TextView) view.findViewById(R.id.tv_nickname);
            holder.covenantPhoto = (ImageView) view.findViewById(R.id.iv_covenant_photo);
            holder.covenantNickname = (TextView) view.findViewById(R.id.tv_covenant_nickname);
            holder.covenantDate = (TextView) view.findViewById(R.id.tv_covenant_date);
            holder.covenantMoney = (TextView) view.findViewById(R.id.tv_covenant_money);
            holder.covenantCreateTime = (TextView) view.findViewById(R.id.tv_covenant_createtime);
            holder.covenantStatus = (TextView) view.findViewById(R.id.tv_covenant_status);
            holder.covenantTask = (TextView) view.findViewById(R.id.tv_covenant_task);
            holder.payButton = (Button) view.findViewById(R.id.btn_covenant_gopay);
            holder.evaluateButton = (Button) view.findViewById(R.id.btn_covenant_evaluation);
            holder.browserButton = (Button) view.findViewById(R.id.btn_covenant_evaluation_browser);
            holder.detailView = view.findViewById(R.id.ll_covenant_detail);
            view.setTag(holder);
            return holder;
        }
    }

    class CovenantAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private OnClickListener clickListener;

        public CovenantAdapter(Context context,
                               OnClickListener clickListener, LayoutInflater
                                       inflater) {
            this.inflater = inflater;
            this.clickListener = clickListener;
        }

        @Override
        public int getCount() {
            return covenants == null ? 0 : covenants.size();
        }

        @Override
        public Object getItem(int i) {
            return covenants.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            CovenantViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_covenant_list_item, viewGroup, false);
                viewHolder = CovenantViewHolder.bind(convertView);
            } else {
                viewHolder = (CovenantViewHolder) convertView.getTag();
                // A recycled row still holds the previous item's bitmaps. The loaders below run
                // only for non-empty URLs, so clearing both images keeps an old picture from
                // showing when the new item has none.
                viewHolder.photo.setImageBitmap(null);
                viewHolder.photo.destroyDrawingCache();

                viewHolder.covenantPhoto.setImageBitmap(null);
                viewHolder.covenantPhoto.destroyDrawingCache();
            }

            Covenant covenant = covenants.get(i);
            // The Covenant itself is the tag for the detail area and both evaluation buttons, so
            // onClick can pass it on to the next screen.
            viewHolder.detailView.setTag(covenant);
            viewHolder.detailView.setOnClickListener(clickListener);

            viewHolder.browserButton.setTag(covenant);
            viewHolder.browserButton.setOnClickListener(clickListener);

            viewHolder.evaluateButton.setTag(covenant);
            viewHolder.evaluateButton.setOnClickListener(clickListener);

            if (!TextUtils.isEmpty(covenant.getTo_head_pic())) {
                ImageLoader.getInstance().displayImage(covenant.getTo_head_pic(), viewHolder.covenantPhoto,
                        GlobalModel.getInst().mDefaultCircleDisplayOptions);
            }
            viewHolder.covenantNickname.setText(covenant.getTo_nickname());

            if (!TextUtils.isEmpty(covenant.getHead_pic())) {
                ImageLoader.getInstance().displayImage(covenant.getHead_pic(), viewHolder.photo,
                        GlobalModel.getInst().mDefaultCircleDisplayOptions);
            }
            viewHolder.nickname.setText(covenant.getNickname());
            viewHolder.covenantDate.setText(covenant.getCovenant_time());
            viewHolder.covenantMoney.setText("¥" + CommonUtils.formatMoney(covenant.getMoney()) + " 元");
            viewHolder.covenantCreateTime.setText(covenant.getCreate_time());
            // OpCode "0" shows the status name. Any other opCode, null included, shows the task
            // name instead.
            viewHolder.covenantStatus.setVisibility(View.GONE);
            viewHolder.covenantTask.setVisibility(View.GONE);
            if ("0".equals(covenant.getOpCode())) {
                viewHolder.covenantStatus.setText(covenant.getStatusName());
                viewHolder.covenantStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.covenantTask.setText(covenant.getTaskName());
                viewHolder.covenantTask.setVisibility(View.VISIBLE);
            }
            // All action controls start hidden, so a recycled row never keeps a button from its
            // previous item.
            convertView.findViewById(R.id.ll_covenant_pay).setVisibility(View.GONE);
            viewHolder.payButton.setVisibility(View.GONE);
            viewHolder.evaluateButton.setVisibility(View.GONE);
            viewHolder.browserButton.setVisibility(View.GONE);
            // Only opCodes "1", "5" and "6" reveal the action area, each with one button: pay,
            // evaluate or browse evaluations. The button label comes from the second entry of
            // getOpName() when that list is present.
            if ("1".equals(covenant.getOpCode()) || "5".equals(covenant.getOpCode()) || "6".equals(covenant.getOpCode
                    ())) {
                if ("1".equals(covenant.getOpCode())) {
                    if (covenant.getOpName() != null && covenant.getOpName().size() > 0) {
                        viewHolder.payButton.setText(covenant.getOpName().get(1));
                    }
                    viewHolder.payButton.setVisibility(View.VISIBLE);
                } else if ("5".equals(covenant.getOpCode())) {
                    if (covenant.getOpName() != null && covenant.getOpName().size() > 0) {
                        viewHolder.evaluateButton.setText(covenant.getOpName().get(1));
                    }
                    viewHolder.evaluateButton.setVisibility(View.VISIBLE);
                } else {
                    if (covenant.getOpName() != null && covenant.getOpName().size() > 0) {
                        viewHolder.browserButton.setText(covenant.getOpName().get(1));
                    }
                    viewHolder.browserButton.setVisibility(View.VISIBLE);
                }
                convertView.findViewById(R.id.ll_covenant_pay).setVisibility(View.VISIBLE);
            }

            // Each user container is tagged with the uid of the user it shows, for the profile
            // branch of onClick.
            convertView.findViewById(R.id.rl_convenant_user_container).setTag(covenant.getTo_uid());
            convertView.findViewById(R.id.rl_user_container).setTag(covenant.getUid());
            convertView.findViewById(R.id.rl_convenant_user_container).setOnClickListener(clickListener);
            convertView.findViewById(R.id.rl_user_container).setOnClickListener(clickListener);
            return convertView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A new receiver is registered on every view creation. onDestroyView unregisters it,
        // keeping registrations one-to-one with live views.
        receiver = new CovenantReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melnetro.app.modelcard.gettui.updateview");
        getActivity().registerReceiver(receiver, filter);

        if (listView != null) {
            // A reused list view may still be attached to its previous container. Android refuses
            // to add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) listView.getParent();
            if (parent != null) {
                parent.removeView(listView);
            }
        } else {
            // The arguments are read only when a new list view is built.
            uid = "";
            isId = getArguments().getBoolean("is_id", false);
            if (isId) {
                uid = getArguments().getString("uid");
            } else {
                user = (User) getArguments().getSerializable("user");
            }

            listView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
            // BOTH enables pull-down to reload the first page and pull-up to fetch the next one.
            listView.setMode(Mode.BOTH);
            listView.setOnRefreshListener(this);
            ListView actualListView = listView.getRefreshableView();
            adapter = new CovenantAdapter(getActivity(), this, inflater);
            actualListView.setAdapter(adapter);
            // Uses the shared scroll listener from GlobalModel.
            actualListView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
        }
        return listView;
    }

    class CovenantReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melnetro.app.modelcard.gettui.updateview".equals(intent.getAction())) {
                // Only notification_type 7 triggers a reload. It restarts from cursor "0" and goes
                // through the replace path of loadCovenants.
                int type = intent.getExtras().getInt("notification_type");
                if (7 == type) {
                    lastIndex = String.valueOf(0);
                    loadCovenants(false);
                }
            }
        }
    }

    private void loadCovenants(final boolean isFooter) {
        // The request carries the target id, the fixed type "2", the current cursor and the page
        // size, all as strings.
        CovenantListRequest request = new CovenantListRequest(getTargetId(), "2", lastIndex, String.valueOf
                (pageSize));
        new MokaHttpResponseHandler(request, new APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // A response that arrives after the fragment has left its activity is dropped
                // before it can touch views or the adapter.
                if (getActivity() == null || getActivity().isFinishing() || isAdded() == false) {
                    return;
                }
                if (listView != null && listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }

                if (response.status == 0) {// 返回成功，显示RefreshListView
                    CovenantListResponse listResponse = (CovenantListResponse) response;
                    if (isFooter) {
                        // An empty next page leaves both the list and the cursor unchanged, so the
                        // next pull-up asks for the same cursor again.
                        if (listResponse.covenants == null || listResponse.covenants.size() == 0) {
                            return;
                        }

                        if (covenants == null) {
                            covenants = listResponse.covenants;
                        } else {
                            covenants.addAll(listResponse.covenants);
                        }
                        // For example, if the first page came back with lastindex 20, lastIndex
                        // becomes "20" and the next pull-up sends that value.
                        lastIndex = String.valueOf(listResponse.lastindex);

                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page also returns early, so rows from an earlier load
                        // stay on screen.
                        if (listResponse.covenants == null || listResponse.covenants.size() == 0) {
                            return;
                        }
                        // The list is replaced only when the new page's string form differs
                        // from the current list; the cursor always is. An unchanged page
                        // therefore skips notifyDataSetChanged.
                        if (covenants == null || !(covenants.toString().equals(listResponse.covenants.toString()))) {
                            covenants = listResponse.covenants;

                            lastIndex = String.valueOf(listResponse.lastindex);

                            adapter.notifyDataSetChanged();
                        } else {
                            lastIndex = String.valueOf(listResponse.lastindex);
                        }
                    }

                } else {
                    // Any non-zero status shows the server's message and leaves the list and
                    // cursor unchanged.
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }

        });
        MokaRestClient.execute(request);
    }

    /**
     * Falls back to an empty string when the chosen source is missing, so the request never gets a
     * null id.
     */
    private String getTargetId() {
        if (isId) {
            return uid == null ? "" : uid;
        } else {
            return user == null ? "" : user.getId();
        }

    }

    /**
     * Each branch reads the tag set in getView: a uid string for the two user containers, and a
     * Covenant for the buttons and the detail area.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_container:
            case R.id.rl_convenant_user_container:
                startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), (String) v.getTag()));
                break;
            case R.id.btn_covenant_evaluation:
                startActivity(CovenantEvaluateActivity.newIntent(getActivity(), (Covenant) v.getTag(), "约拍评价"));
                break;
            case R.id.btn_covenant_evaluation_browser:
                startActivity(CovenantEvaluateBrowserActivity.newIntent(getActivity(), (Covenant) v.getTag(), "评价详情"));
                break;
            case R.id.ll_covenant_detail:
                startActivity(CovenantDetailActivity.newIntent(getActivity(), (Covenant) v.getTag(), getString(R.string
                        .covenant_detail)));
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || isAdded() == false) {
            return;
        }
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The cursor goes back to "0" so that the replace path receives the first page.
        lastIndex = String.valueOf(0);
        loadCovenants(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || isAdded() == false) {
            return;
        }
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Appends, using the cursor left by the last successful response.
        loadCovenants(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no data yet, this only enters the refreshing state. Once rows exist, each resume
        // reloads the first page without a spinner, and the string comparison in loadCovenants
        // skips the redraw when nothing changed.
        if (covenants == null) {
            if (listView != null) {
                listView.setRefreshing();
            }
        } else {
            lastIndex = String.valueOf(0);
            loadCovenants(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after unregistering keeps a second destroy from unregistering the
        // same receiver twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = null;
        // Clearing the field makes the next onCreateView build a fresh list view and read
        // its arguments again.
        listView = null;
        super.onDestroyView();
    }

}
