/*
 * Shows ShootFragment under a title bar for the user and title passed in the launch Intent.
 * newIntent stores them as "user" and "title"; onCreate reads the user back before the base class
 * asks for fragment arguments, and getFragmentArgs passes that user to the fragment under the same
 * key.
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
import com.melnetro.app.modelcard.fragment.ShootFragment;
import com.melnetro.app.modelcard.model.entity.User;

/**
 * 拍摄的activity
 *
 */
public class ShootActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    private User user;

    private TextView mTitleView;
    private ImageButton mLeftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        // Read before any fragment is shown, because getFragmentArgs puts this field into the
        // Bundle.
        user = (User) getIntent().getSerializableExtra("user");
        initViews();
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
        mLeftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        // The title comes from the intent extra and is not looked up as a resource.
        String title = getIntent().getStringExtra("title");
        mTitleView.setText(title);
        mLeftButton.setOnClickListener(this);
        mLeftButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index) {
        return ShootFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        // Every index gets the same Bundle with the user, which can be null if the launcher passed
        // none.
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        return args;
    }

    @Override
    protected int getContainerId(int index) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View v) {
        int target = v.getId();
        if (R.id.ib_title_bar_left == target) {
            finish();
        }
    }

    public static Intent newIntent(Context context, User user, String title) {
        Intent i = new Intent(context, ShootActivity.class);
        i.putExtra("user", user);
        i.putExtra("title", title);
        return i;
    }

}
