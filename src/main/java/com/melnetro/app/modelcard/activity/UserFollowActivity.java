/*
 * Shows the list of users followed by one user under a title bar. createIntent stores the User
 * object and a title; onCreate shows the title, and the base-class hooks always supply
 * UserFollowListFragment in fragment_stub with that user as its "user" argument.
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
import com.melnetro.app.modelcard.fragment.UserFollowListFragment;
import com.melnetro.app.modelcard.model.entity.User;

public class UserFollowActivity  extends BaseFragmentGroupActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        initTitleBar();

    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        // With no "title" extra the bar shows empty text.
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        if (R.id.ib_title_bar_left == view.getId()) {
            finish();
        }
    }

    @Override
    protected void showDefaultFragment() {
        // Only one fragment exists, so position 0 is used and the position is ignored everywhere
        // below.
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return UserFollowListFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = new Bundle();
        // Hands the serialized user from the intent to the fragment under the same key.
        bundle.putSerializable("user", getIntent().getSerializableExtra("user"));
        return bundle;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.fragment_stub;
    }

    /**
     * The user is put in as a serializable extra, the form getFragmentArgs reads back.
     */
    public static Intent createIntent(Context context, User user, String title) {
        Intent it = new Intent(context, UserFollowActivity.class);
        it.putExtra("user", user);
        it.putExtra("title", title);
        return it;
    }

}
