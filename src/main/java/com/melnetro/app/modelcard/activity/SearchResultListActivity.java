/*
 * Hosts one search result list under a title bar inside the base fragment-group activity. The base
 * class calls showDefaultFragment, which shows index 0; the get methods then give
 * SearchResultListFragment, no arguments and the fragment_stub container for every index.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.SearchResultListFragment;

public class SearchResultListActivity extends BaseFragmentGroupActivity implements View.OnClickListener{

    private TextView mTitleView;
    private ImageButton mLeftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        // The layout has to be set first, or the title bar lookups in initViews return null.
        initViews();
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
        mLeftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        mTitleView.setText(R.string.search);
        mLeftButton.setOnClickListener(this);
        mLeftButton.setVisibility(View.VISIBLE);
        ((ImageButton)findViewById(R.id.ib_title_bar_right)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.ib_title_bar_right)).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index) {
        return SearchResultListFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        // Null arguments: the fragment is created with no Bundle, so it gets no launch data from
        // here.
        Bundle args = null;
        return args;
    }

    @Override
    protected int getContainerId(int index) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View v) {
        int target = v.getId();
        if (R.id.ib_title_bar_left == target || R.id.ib_title_bar_right == target) {
            finish();
        }
    }

    public static Intent newIntent(Context context) {
        Intent i = new Intent(context, SearchResultListActivity.class);
        return i;
    }
}
