/*
 * Shows a pull-to-refresh list of styles. Picking one creates an album from it on the server, then
 * opens AlbumCardCreateActivity for the new album. Pulling down stamps a time label and fetches
 * the list through an Rx request, which replaces the adapter's styles. The list held in styles is
 * what tapped positions index into, so it must match what the adapter shows.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.adapter.StyleAdapter;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.model.entity.MokaStyle;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.CreateAlbumRequest;
import com.melnetro.app.modelcard.request.MokaStyleApi;
import com.melnetro.app.modelcard.widget.PulltorefreshRecycleView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AlbumStyleCreateActivity extends BaseActivity implements View.OnClickListener,
        StyleAdapter.OnStyleClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private TextView titleView;

    private TextView tipsView;

    private PulltorefreshRecycleView refreshView;

    private RecyclerView recyclerView;

    private StyleAdapter styleAdapter;

    /**
     * Replaced wholesale on each load. onItemClick looks up tapped positions here.
     */
    private List<MokaStyle> styles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulltorecycle);
        initViews();
    }

    private void initViews() {
        tipsView = (TextView) findViewById(R.id.mIvTips);
        tipsView.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        titleView.setText(getIntent().getStringExtra("title"));

        refreshView = (PulltorefreshRecycleView) findViewById(R.id.refreshable_recycle_view);
        recyclerView = (RecyclerView) refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        styleAdapter = new StyleAdapter(this, this);
        recyclerView.setAdapter(styleAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);
        // The only path to loadStyles is onPullDownToRefresh, so the first list load depends on
        // this refresh reaching the listener.
        refreshView.setRefreshing();
    }

    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, AlbumStyleCreateActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
        }
    }

    private void submitStyle(String tag) {
        // Picks a six-digit number from 100000 to 999999. For example Math.random() 0.5 gives
        // (4.5+1)*100000 = 550000, and the title becomes "550000_" plus the user type plus the
        // tag.
        int prefix = (int) ((Math.random() * 9 + 1) * 100000);
        User user = MoKaApplication.getInstance().getLoginUser();
        CreateAlbumRequest request = new CreateAlbumRequest(user.getId(), prefix + "_"
                + user.getType() + tag, "1", tag, UUID.randomUUID().toString(), null,null);
        // Routes the reply to onStyleCreated, which opens the card screen on success or shows the
        // server message otherwise.
        new MokaHttpResponseHandler(request, this::onStyleCreated);
        MokaRestClient.execute(request);
    }

    void onStyleCreated(BasicResponse response) {
        // The reply may arrive after the user has left, so nothing is started while finishing.
        if (!isFinishing()) {
            if (response.status == 0) {
                CreateAlbumRequest.CreateAlbumResponse resp = (CreateAlbumRequest.CreateAlbumResponse) response;
                Intent intent = AlbumCardCreateActivity.newIntent(this, resp.album, getResources().getString(R.string.album_card_add));
                startActivity(intent);
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadStyles() {
        // The subscription is kept in the activity's subscriptions collection.
        subscriptions.add(RequestFactory.create(MokaStyleApi.class)
                .getMokaStyles()
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback<List<MokaStyle>>() {
                    @Override
                    public void onSuccess(List<MokaStyle> mokaStyles) {
                        // Keeps the field and the adapter on the same list, so tapped positions
                        // map to the shown style.
                        styles = mokaStyles;
                        styleAdapter.setStyles(styles);
                        refreshView.onRefreshComplete();
                    }

                    @Override
                    protected void onFinish() {
                        // Ends the refresh here as well as in onSuccess, so the indicator also
                        // stops on paths that skip onSuccess.
                        refreshView.onRefreshComplete();
                    }
                }));
    }

    @Override
    public void onItemClick(int position) {
        submitStyle(styles.get(position).getStyle());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Labels the refresh with the current date and time in abbreviated form before loading
        // starts.
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadStyles();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }
}
