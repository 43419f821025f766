/*
 * Shows a back button and a radio-button tab bar that switch one fragment container between a
 * received-auctions list and a created-auctions list. The checked radio button's id serves
 * directly as the fragment index. onCheckedChanged passes it to showFragment, and getFragmentClass
 * maps it to a fragment class, while the args and container are the same for both tabs.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.AuctionCreateListFragment;
import com.melnetro.app.modelcard.fragment.AuctionReceiveListFragment;

/**
 * <p/>
 * 竞拍拍卖
 * <p/>
 */
public class AuctionListActivity extends BaseFragmentGroupActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageButton backButton;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title_auction_list);
        initViews();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        tabGroup = (RadioGroup) findViewById(R.id.rg_tab_bar_title);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void showDefaultFragment() {
        // The default is the received-auctions tab id, the same kind of value a tab check passes
        // in.
        showFragment(R.id.rb_tab_auction_my_receive);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int resourceId) {
        Class<? extends Fragment> fragmentClass;
        switch (resourceId) {
            case R.id.rb_tab_auction_my_receive:
                fragmentClass = AuctionReceiveListFragment.class;
                break;
            case R.id.rb_tab_auction_my_create:
                fragmentClass = AuctionCreateListFragment.class;
                break;
            default:
                // Any id other than the two tab ids is rejected, so a new tab needs its own case
                // here.
                throw new IllegalArgumentException();
        }

        return fragmentClass;
    }

    @Override
    protected Bundle getFragmentArgs(int resourceId) {
        // Neither list fragment receives any arguments.
        return new Bundle();
    }

    @Override
    protected int getContainerId(int resourceId) {
        // Both tabs use the same container id.
        return R.id.fragment_stub;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AuctionListActivity.class);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Forwards the checked button id unchanged as the fragment index.
        showFragment(checkedId);
    }
}
