/*
 * Hosts a single AccountLogsFragment under a title bar. The overrides give the base class the
 * fragment class, its container and its arguments. The arguments copy the identity (uid or User)
 * and account type from this activity's intent.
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
import com.melnetro.app.modelcard.fragment.AccountLogsFragment;
import com.melnetro.app.modelcard.model.entity.User;

public class AccountLogsActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    private boolean isId;
    private String uid;
    private User user;
    private TextView titleView;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        uid = "";
        // Defaults to true when missing; newIntent always sets it to false, so the User path is
        // used.
        isId = getIntent().getBooleanExtra("is_id", true);
        if (isId) {
            uid = getIntent().getStringExtra("uid");
        } else {
            user = (User) getIntent().getSerializableExtra("user");
        }
        initViews();
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (R.id.ib_title_bar_left == id) {
            finish();
        }

    }

    @Override
    protected void showDefaultFragment() {
        // Only index 0 is ever requested here.
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index) {
        // Every index maps to the same fragment class.
        return AccountLogsFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        Bundle bundle = new Bundle();
        // Forwarded so the fragment knows which of "uid" or "user" is present in the bundle.
        bundle.putBoolean("is_id", isId);
        if (isId) {
            bundle.putString("uid", uid);
        } else {
            bundle.putSerializable("user", user);
        }
        // The account type is read as a String and stored with putSerializable under
        // "account_type".
        bundle.putSerializable("account_type", getIntent().getStringExtra("account_type"));
        return bundle;
    }

    @Override
    protected int getContainerId(int index) {
        return R.id.fragment_stub;
    }

    /**
     * Sets is_id to false and sends the User, the title and the account type; no uid is sent.
     */
    public static Intent newIntent(Context packageContext, User user, String title, String accountType) {
        Intent intent = new Intent(packageContext, AccountLogsActivity.class);
        intent.putExtra("is_id", false);
        intent.putExtra("user", user);
        intent.putExtra("title", title);
        intent.putExtra("account_type", accountType);
        return intent;
    }
}
