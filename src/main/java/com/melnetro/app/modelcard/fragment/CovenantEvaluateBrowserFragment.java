/*
 * Shows the evaluations left on one covenant in a list that refreshes by pulling down.
 * onCreateView reads the Covenant from the "covenant" argument, builds the list with an
 * EvaluateAdapter and puts it into the refreshing state. onPullDownToRefresh is the only caller of
 * loadEvaluates, which sends a CovenantEvaluatesRequest for that covenant's id. The response
 * callback replaces the evaluates field that the adapter reads on every call, then redraws the
 * list. Each row's avatar container carries the author's uid as its tag, and onClick uses that tag
 * to open the author's profile.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.entity.CovenantEvaluate;
import com.melnetro.app.modelcard.request.CovenantEvaluatesRequest;
import com.melnetro.app.modelcard.request.CovenantEvaluatesRequest.CovenantEvaluatesResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase.Mode;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class CovenantEvaluateBrowserFragment extends BaseFragment implements OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private Covenant covenant;
    private EvaluateAdapter adapter;
    /**
     * Null until the first successful response that has rows. getCount treats null as zero rows,
     * so the list starts empty instead of failing.
     */
    private List<CovenantEvaluate> evaluates;

    private PullToRefreshListView listView;

    /**
     * Caches a row's child views and stores itself as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    private static class EvaluateViewHolder {
        private ImageView avatar;
        private TextView nickname;
        private TextView content;
        private TextView time;
        private TextView sender;
        private TextView receiver;
        private RatingBar ratingBar;

        public static EvaluateViewHolder bind(View view) {
            EvaluateViewHolder holder = new EvaluateViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.iv_photo);
            holder.nickname = (TextView) view.findViewById(R.id.tv_nickname);
            holder.content = (TextView) view.findViewById(R.id.tv_covenant_evaluate_content);
            holder.time = (TextView) view.findViewById(R.id.tv_covenant_evaluate_time);
            holder.sender = (TextView) view.findViewById(R.id.tv_covenant_evaluate_sender);
            holder.receiver = (TextView) view.findViewById(R.id.tv_covenant_evaluate_receive);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.rb_covenant_evaluate2);
            view.setTag(holder);
            return holder;
        }
    }

    class EvaluateAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public EvaluateAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return evaluates == null ? 0 : evaluates.size();
        }

        @Override
        public Object getItem(int i) {
            return evaluates.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row is inflated and bound once; a recycled row gets its holder back from the
            // tag that bind set.
            EvaluateViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_covenant_evaluates_item, viewGroup, false);
                viewHolder = EvaluateViewHolder.bind(convertView);
            } else {
                viewHolder = (EvaluateViewHolder) convertView.getTag();
            }
            CovenantEvaluate evaluate = evaluates.get(i);

            // The image loader runs only when a URL is present.
            if (!TextUtils.isEmpty(evaluate.getHead_pic())) {
                ImageLoader.getInstance().displayImage(evaluate.getHead_pic(), viewHolder.avatar, GlobalModel
                        .getInst().mDefaultCircleDisplayOptions);
            }
            viewHolder.nickname.setText(evaluate.getNickname());
            viewHolder.content.setText(evaluate.getContent());
            viewHolder.time.setText(evaluate.getCreate_time());
            // Both badges are hidden first because a recycled row may still show the badge from
            // its previous item. Exactly one of them is then made visible.
            viewHolder.sender.setVisibility(View.GONE);
            viewHolder.receiver.setVisibility(View.GONE);
            // An evaluation whose author uid matches the covenant's own uid gets the sender badge.
            // Any other author gets the receiver badge.
            if (evaluate.getUid().equals(covenant.getUid())) {
                viewHolder.sender.setVisibility(View.VISIBLE);
            } else {
                viewHolder.receiver.setVisibility(View.VISIBLE);
            }
            // The star level arrives as a string and is parsed into the bar's progress. A
            // non-numeric value throws NumberFormatException here.
            viewHolder.ratingBar.setProgress(Integer.parseInt(evaluate.getStar_level()));

            // The author's uid rides on the avatar container's tag, so the fragment-wide onClick
            // can open the right profile without knowing the row position.
            convertView.findViewById(R.id.iv_photo_ll).setTag(evaluate.getUid());
            convertView.findViewById(R.id.iv_photo_ll).setOnClickListener(CovenantEvaluateBrowserFragment.this);
            return convertView;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // loadEvaluates and the adapter's badge choice both read this covenant, so it must be
        // present in the arguments.
        covenant = (Covenant) getArguments().getSerializable("covenant");

        listView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
        listView.setMode(Mode.PULL_DOWN_TO_REFRESH);
        listView.setOnRefreshListener(this);
        ListView actualListView = listView.getRefreshableView();
        adapter = new EvaluateAdapter(getActivity());
        actualListView.setAdapter(adapter);

        // Enters the refreshing state. The request itself is sent from onPullDownToRefresh.
        listView.setRefreshing();
        return listView;
    }

    private void loadEvaluates() {
        CovenantEvaluatesRequest request = new CovenantEvaluatesRequest(covenant.getCovenant_id());
        new MokaHttpResponseHandler(request, new APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The request can finish after the fragment has left its activity. Returning here
                // keeps the callback from touching views, toasts or the adapter at that point.
                if (getActivity() == null || getActivity().isFinishing() || isAdded() == false) {
                    return;
                }
                if (listView != null && listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                // Ends the refresh spinner before the status check, so it stops on failures too.
                if (response.status == 0) {// 返回成功，显示RefreshListView
                    CovenantEvaluatesResponse evaluatesResponse = (CovenantEvaluatesResponse) response;
                    // An empty or missing list only raises a toast and leaves any rows already
                    // shown in place.
                    if (evaluatesResponse.evaluates == null || evaluatesResponse.evaluates.size() == 0) {
                        Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                    } else {
                        evaluates = evaluatesResponse.evaluates;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }

        });
        MokaRestClient.execute(request);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || isAdded() == false) {
            return;
        }
        // Stamps the pull header with the current date and time before the reload starts.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadEvaluates();
    }

    /**
     * The mode set in onCreateView allows only pull-down, so this callback has nothing to do.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo_ll:
                startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), (String) v.getTag()));
                break;
        }
    }

}
