/*
 * Hosts two tabs of the user's events, sign-ups and published events, switched with a RadioGroup.
 * The checked radio button's view id is used as the fragment position: onCheckedChanged passes it
 * to showFragment, and getFragmentClass maps it to a fragment class. Both tabs receive the same
 * arguments and share the fragment_stub container.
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
import com.melnetro.app.modelcard.fragment.UserEventSignupListFragment;
import com.melnetro.app.modelcard.fragment.UserMyEventPublishListFragment;

public class UserEventActivity extends BaseFragmentGroupActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageButton backButton;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_event);
        initViews();

    }

    /**
     * tabGroup must be assigned here before showDefaultFragment runs, since that method calls
     * check on it.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        tabGroup = (RadioGroup) findViewById(R.id.rg_tab_bar);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (R.id.ib_title_bar_left == view.getId()) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The radio id itself is the position handed to the base class, so getFragmentClass must
        // accept every id in the group.
        showFragment(checkedId);
    }

    @Override
    protected void showDefaultFragment() {
        // Checking the sign-up button fires onCheckedChanged when it changes the checked state,
        // and that call is what shows the first fragment.
        tabGroup.check(R.id.rb_tab_signup);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        Class clazz;
        // Any position other than the two radio ids throws IllegalArgumentException.
        switch (position) {
            case R.id.rb_tab_signup:
                clazz = UserEventSignupListFragment.class;
                break;
            case R.id.rb_tab_publish:
                clazz = UserMyEventPublishListFragment.class;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return clazz;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle args = new Bundle();
        // Both tabs get isShowSearch set to true.
        args.putBoolean("isShowSearch", true);
        return args;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.fragment_stub;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UserEventActivity.class);
        return intent;
    }

}
