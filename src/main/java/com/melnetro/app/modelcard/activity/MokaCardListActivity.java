/*
 * Shows a user's model-card page: a header fragment with the user's info and a list fragment with
 * their cards. The user comes in through newIntent's "extra_user" extra. The header gets the user
 * through fragment arguments, while the list gets it through setUser on the first onResume. When
 * the page belongs to the signed-in user, each resume reloads the profile. If the profile changed,
 * it updates the application-wide user and hands the new user to the list; for that user the
 * create-card button is also shown.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.MokaListCardsFragment;
import com.melnetro.app.modelcard.fragment.UserInfoHadFragment;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

/**
 * Moka card list Activity
 */
public class MokaCardListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_creat_moka_card) View mCreateView;
    @BindView(R.id.tv_title_bar_title) TextView mTitleView;

    private FragmentManager fragmentManager;
    private MokaListCardsFragment bbsListActivitiesOrCardsFragment;
    private UserModel userModel;
    /**
     * Makes sure the list fragment gets the intent's user only on the first resume; later updates
     * come from onUserInfoLoaded.
     */
    boolean needsInitialLoad = true;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moka_list);
        ButterKnife.bind(this);

        userModel = new UserModel(this);

        user = (User) getIntent().getSerializableExtra("extra_user");

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsInitialLoad) {
            needsInitialLoad = false;
            bbsListActivitiesOrCardsFragment.setUser(user);
        }
        // The profile is fetched again on every resume, so edits made in screens opened from here
        // show up on return.
        if (UserModel.isMyself(user.getId())) {
            loadUserInfo();
        }
    }

    private void initViews() {
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_goto_info).setOnClickListener(this);
        if (UserModel.isMyself(user.getId())) {
            mCreateView.setOnClickListener(this);
            mCreateView.setVisibility(View.VISIBLE);
        } else {
            mCreateView.setVisibility(View.GONE);
        }
        mTitleView.setText("模特卡");

        setupFragments();
    }

    public static Intent newIntent(Context context, User user) {
        Intent i = new Intent(context, MokaCardListActivity.class);
        i.putExtra("extra_user", user);
        return i;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_title_bar_left:
            finish();
            break;
        case R.id.ll_goto_info:
            startActivity(MokaInfoActivity.newIntent(this, user));
            break;
        case R.id.tv_creat_moka_card:
            startActivity(AlbumStyleCreateActivity.createIntent(this, getResources().getString(R.string.album_card_add)));
            break;
        default:
            break;
        }
    }

    /**
     * Two separate transactions fill the two stub containers. The list fragment is kept in a field
     * so that onResume and onUserInfoLoaded can call setUser on it.
     */
    private void setupFragments() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_user", user);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        UserInfoHadFragment bbsUserInfoHadFragment = new UserInfoHadFragment();
        bbsUserInfoHadFragment.setArguments(bundle);
        transaction.replace(R.id.fragment_stub1, bbsUserInfoHadFragment);
        transaction.commit();

        bbsListActivitiesOrCardsFragment = new MokaListCardsFragment();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_stub2, bbsListActivitiesOrCardsFragment);
        transaction.commit();
    }

    public void loadUserInfo() {
        UserProfileRequest request = new UserProfileRequest(
                user.getId());
        new MokaHttpResponseHandler(request,
                response -> onUserInfoLoaded(response));
        MokaRestClient.execute(request);
    }

    /**
     * Ignored if the activity is finishing. The user is replaced only when its string form differs
     * from the reply. For the signed-in user, the new user is stored on the application and
     * updateUser is called, and the list fragment receives the new user. A failed request shows
     * the server message.
     */
    final void onUserInfoLoaded(BasicResponse response) {
        if (!isFinishing()) {
            if (response.status == 0) {
                UserProfileRequest.UserProfileResponse r = (UserProfileRequest.UserProfileResponse) response;
                if (user == null || !user.toString().equals(r.user.toString())) {
                    user = r.user;
                    if (UserModel.isMyself(user.getId())) {
                        MoKaApplication.getInstance().setUser(user);
                        new UserModel(this).updateUser();
                    }
                    bbsListActivitiesOrCardsFragment.setUser(r.user);
                }
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
