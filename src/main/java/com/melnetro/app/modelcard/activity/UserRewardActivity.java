/*
 * Shows a reward list under a title bar, taking the title and the uid from the intent extras.
 * showDefaultFragment shows fragment 0, and every index maps to UserRewardListFragment placed in
 * R.id.fragment_stub, with the uid handed over as its "uid" argument.
 */
package com.melnetro.app.modelcard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.UserRewardListFragment;

public class UserRewardActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stub_with_title);
        
        initTitleBar();
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int whichFragment) {
        return UserRewardListFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int whichFragment) {
        Bundle bundle = new Bundle();
        // The uid is passed through unchanged, so it is null when the starting intent has no "uid"
        // extra.
        bundle.putString("uid", getIntent().getStringExtra("uid"));
        return bundle;
    }

    @Override
    protected int getContainerId(int whichFragment) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button is the only view registered with this listener.
        if (R.id.ib_title_bar_left == id) {
            finish();
        }

    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        titleView.setText(getIntent().getStringExtra("title"));

        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

}
