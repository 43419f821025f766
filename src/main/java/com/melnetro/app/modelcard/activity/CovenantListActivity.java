/*
 * Lists covenants in two tabs, received and created, switched by a RadioGroup in the title bar.
 * The checked radio button's id serves directly as the fragment index: onCheckedChanged passes it
 * to showFragment, and getFragmentClass maps it to a fragment class. Every tab gets the same
 * arguments, the "user" extra from the starting intent.
 */
package com.melnetro.app.modelcard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.CovenantCreateListFragment;
import com.melnetro.app.modelcard.fragment.CovenantReceiveListFragment;

/**
 * 说明 约拍列表
 * 
 */
public class CovenantListActivity extends BaseFragmentGroupActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private ImageButton backButton;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title_covenant_list);
        initViews();

    }

    private void initViews() {
        backButton = (ImageButton)findViewById(R.id.ib_title_bar_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        tabGroup = (RadioGroup)findViewById(R.id.rg_tab_bar_title);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_title_bar_left == id) {
            finish();
        }
    }

    @Override
    protected void showDefaultFragment() {
        // Starts on the received tab by passing that radio button's id as the index.
        showFragment(R.id.rb_tab_covenant_my_receive);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int checkedId) {
        Class<? extends Fragment> cls;
        switch (checkedId) {
        case R.id.rb_tab_covenant_my_receive:
            cls = CovenantReceiveListFragment.class;
            break;
        case R.id.rb_tab_covenant_my_create:
            cls = CovenantCreateListFragment.class;
            break;
        default:
            // Any other id is rejected here, including -1, which RadioGroup reports when its check
            // is cleared.
            throw new IllegalArgumentException();
        }
        return cls;
    }

    @Override
    protected Bundle getFragmentArgs(int checkedId) {
        Bundle bundle = new Bundle();
        // Copied for each tab; null when the intent has no "user" extra.
        bundle.putSerializable("user", getIntent().getSerializableExtra("user"));
        return bundle;
    }

    @Override
    protected int getContainerId(int checkedId) {
        // Both tabs share one container.
        return R.id.fragment_stub;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showFragment(checkedId);
    }
}
