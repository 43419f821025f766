/*
 * Lists the members of a city chat group in one of two modes taken from the launching intent, and
 * lets each row trigger a membership action through the presenter. onCreate reads the type and
 * group id, sets up the recycler view and adapter, then asks the presenter for data. Results
 * arrive through the CityChatUserView callbacks, which keep the list so onItemAction can map a row
 * position to a user id. Type 2 loads admins and adds the user on an action. Any other type loads
 * users and removes the user.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.adapter.CityChatBlackLimitAdapter;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.inject.component.ActivityInjector;
import com.melnetro.app.modelcard.model.entity.CityChatUserEntity;
import com.melnetro.app.modelcard.presenter.CityChatUserPresenter;
import com.melnetro.app.modelcard.view.CityChatUserView;
import com.melnetro.app.modelcard.widget.ListDividerDecoration;
import com.melnetro.app.modelcard.widget.PulltorefreshRecycleView;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;

import java.util.List;

public class CityChatBlackLimitActivity extends BaseMvpActivity<CityChatUserPresenter> implements
        CityChatBlackLimitAdapter.CityChatBlackLimitListener, CityChatUserView {
    @BindView(R.id.tv_title_bar_title)
    TextView tvTitleBarTitle;
    @BindView(R.id.refreshable_recycle_view)
    PulltorefreshRecycleView refreshableRecycleView;
    RecyclerView recyclerView;
    CityChatBlackLimitAdapter adapter;
    private String groupId;
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    // 1: muted users, 2: blacklisted users
    private int type;
    /**
     * This is the last list handed to the adapter. onItemAction indexes into it, so it must match
     * the adapter's rows, and it stays null until the first callback.
     */
    private List<CityChatUserEntity> users;

    @Override
    protected void injectComponent(ActivityInjector injector) {
        injector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pulltorecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to type 1. newIntent always writes both extras.
        type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        initRecyclerView();
        requestData();
    }

    private void initRecyclerView() {
        // Pull-to-refresh is turned off, so the list changes only through the presenter callbacks.
        refreshableRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = (RecyclerView) refreshableRecycleView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no users and receives this activity as its action listener,
        // along with the type.
        adapter = new CityChatBlackLimitAdapter(null, this, this, type);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider is 1 dp, computed as density times 1.0 and truncated to int. For example,
        // density 1.0 gives 1 px, 1.5 gives 1 px, and 3.0 gives 3 px.
        ListDividerDecoration decoration = new ListDividerDecoration(LinearLayoutManager.VERTICAL)
                .setDividerSize((int) (1.0F * MoKaApplication.screenDensity))
                .setColor(getResources().getColor(R.color.default_background));
        recyclerView.addItemDecoration(decoration);
        // The title is set only for type 1 or 2. Any other value leaves the layout's own text.
        if (type==1){
            tvTitleBarTitle.setText("禁言人数");
        }else if (type==2){
            tvTitleBarTitle.setText("拉黑人数");
        }
    }

    @OnClick({R.id.ib_title_bar_left})
    public void onViewClicked() {
        finish();
    }

    public static Intent newIntent(Context context, String groupId, int type) {
        Intent intent = new Intent(context, CityChatBlackLimitActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        return intent;
    }

    @Override
    public void showCityChatUsers(List<CityChatUserEntity> users) {
        this.users = users;
        adapter.setUsers(users);
    }

    @Override
    public void appendCityChatUsers(List<CityChatUserEntity> users) {
        // This replaces the stored list and the adapter contents rather than adding to them, in
        // the same way as showCityChatUsers.
        this.users = users;
        adapter.setUsers(users);
    }

    public void requestData() {
        if (type == 2) {
            presenter.loadCityChatAdmins(groupId);
        } else
         {
            presenter.loadCityChatUsers(groupId);
        }
    }

    @Override
    public void onItemAction(int position) {
        // The position comes from the adapter. It assumes that users has already been set by a
        // callback and that the position lies within it.
        if (type == 2) {
            presenter.addCityChatUser(groupId, users.get(position).getUserid());
        } else{
            presenter.removeCityChatUser(groupId, users.get(position).getUserid());
        }
    }
}
