/*
 * Shows a single user-comment list under a title bar. createIntent stores the user id and the
 * title in the intent; onCreate puts the title in the bar, and the base-class hooks below always
 * supply UserCommentListFragment with that uid, placed in fragment_stub.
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
import com.melnetro.app.modelcard.fragment.UserCommentListFragment;

public class UserCommentActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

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

        // A missing "title" extra gives null, so the bar shows empty text.
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showDefaultFragment() {
        // Only one fragment exists, so position 0 is used and every hook below ignores the
        // position.
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return UserCommentListFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = new Bundle();
        // Passes the caller's uid through to the fragment under the same "uid" key.
        bundle.putString("uid", getIntent().getStringExtra("uid"));
        return bundle;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View view) {
        if (R.id.ib_title_bar_left == view.getId()) {
            finish();
        }
    }
    public static Intent createIntent(Context context, String uid, String title) {
        Intent it = new Intent(context, UserCommentActivity.class);
        it.putExtra("uid", uid);
        it.putExtra("title", title);
        return it;
    }

}
