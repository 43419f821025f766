/*
 * Shows a profile page for the User passed in the "extra_user" Intent extra. onCreate binds the
 * views, reads the user and adds two fragments, and the first onResume fills the text views and
 * hands the user to the cards fragment. When the user is the signed-in account, every resume also
 * asks the server for the profile. onUserInfoResponse replaces the held user and redraws only when
 * the reply differs, and in that case also stores the new user application-wide.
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
import com.melnetro.app.modelcard.fragment.MokaInfoCardsFragment;
import com.melnetro.app.modelcard.fragment.UserInfoHadFragment;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class MokaInfoActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.tv_title_bar_title)
  TextView mTitleView;
  @BindView(R.id.tv_chinese_name)
  TextView mChinaNameView;
  @BindView(R.id.tv_foreign_name)
  TextView mForeignNameView;
  @BindView(R.id.tv_job)
  TextView mJobView;
  @BindView(R.id.tv_company)
  TextView mCompanyView;
  @BindView(R.id.tv_school)
  TextView mSchoolView;
  @BindView(R.id.tv_self_introduce)
  TextView mSelfIntroduceView;
  @BindView(R.id.tv_job_hiestory)
  TextView mJobHistoryView;
  @BindView(R.id.ll_edit_baike)
  View mEditView;
  @BindView(R.id.view_broad)
  View mBroadView;

  private FragmentManager fragmentManager;
  private MokaInfoCardsFragment cardsFragment;
  /**
   * Read from the Intent in onCreate, and every later method dereferences it, so the Intent must
   * carry a user, which newIntent ensures.
   */
  private User user;
  private UserModel userModel;
  /**
   * Lets onResume fill the views only once; after that, only onUserInfoResponse redraws them.
   */
  private boolean firstResume = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_moka_info);
    ButterKnife.bind(this);
    user = (User) getIntent().getSerializableExtra("extra_user");
    userModel = new UserModel(this);
    initViews();
  }

  /**
   * The edit and divider views are visible only on the user's own profile. Each text view is set
   * only when its field is non-empty, so an empty field after a refresh leaves the view's previous
   * text in place.
   */
  void showUserInfo() {
    if (UserModel.isMyself(user.getId())) {
      mEditView.setVisibility(View.VISIBLE);
      mBroadView.setVisibility(View.VISIBLE);
    } else {
      mEditView.setVisibility(View.GONE);
      mBroadView.setVisibility(View.GONE);
    }

    if (StringUtils.isNonEmpty(user.getChineseName())) {
      mChinaNameView.setText(user.getChineseName());
    }
    if (StringUtils.isNonEmpty(user.getForeignName())) {
      mForeignNameView.setText(user.getForeignName());
    }
    if (StringUtils.isNonEmpty(user.getJob())) {
      mJobView.setText(user.getJob());
    }
    if (StringUtils.isNonEmpty(user.getWorkhistory())) {
      mJobHistoryView.setText(user.getWorkhistory());
    }
    if (StringUtils.isNonEmpty(user.getSchool())) {
      mSchoolView.setText(user.getSchool());
    }
    if (StringUtils.isNonEmpty(user.getIntroduction())) {
      mSelfIntroduceView.setText(user.getIntroduction());
    }
    if (StringUtils.isNonEmpty(user.getCompany())) {
      mCompanyView.setText(user.getCompany());
    }
    // 设置卡册
    cardsFragment.setUser(user);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if(firstResume){
      firstResume =false;
      showUserInfo();
    }
    // Runs on every resume, including the first, so a user's own page is drawn from the extra
    // first and may be drawn again from the reply.
    if (UserModel.isMyself(user.getId())) {
      fetchUserInfo();
    }

  }

  void initViews() {
    findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
    findViewById(R.id.tv_goto_mokalist).setOnClickListener(this);
    mEditView.setOnClickListener(this);
    mTitleView.setText("\u6a21\u5361\u767e\u79d1");
    initFragments();
  }

  public static Intent newIntent(Context context, User user) {
    Intent intent = new Intent(context, MokaInfoActivity.class);
    intent.putExtra("extra_user", user);
    return intent;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ib_title_bar_left:
        finish();
        break;
      case R.id.tv_goto_mokalist:
        // Passes the held user, which may be the refreshed copy rather than the one from the
        // Intent.
        startActivity(MokaCardListActivity.newIntent(this,user));
        break;
      case R.id.ll_edit_baike:
        startActivity(EditProfileActivity.createIntent(this));
        break;
      default:
        break;
    }
  }

  /**
   * Puts each fragment into its own container by replace, in two separate commits. The header
   * fragment gets the user through its arguments, while cardsFragment gets it later through
   * setUser in showUserInfo.
   */
  void initFragments() {
    Bundle args = new Bundle();
    args.putSerializable("extra_user", user);
    fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    UserInfoHadFragment fragment = new UserInfoHadFragment();
    fragment.setArguments(args);
    transaction.replace(R.id.fragment_stub1, fragment);
    transaction.commit();

    cardsFragment = new MokaInfoCardsFragment();
    FragmentTransaction transaction2 = fragmentManager.beginTransaction();
    transaction2.replace(R.id.fragment_stub2, cardsFragment);
    transaction2.commit();
  }

  public void fetchUserInfo() {
    UserProfileRequest userProfileRequest = new UserProfileRequest(user.getId());
    // Builds the response handler for this request with onUserInfoResponse as its callback before
    // the request is executed; the handler instance itself is not kept.
    new MokaHttpResponseHandler(userProfileRequest, this::onUserInfoResponse);
    MokaRestClient.execute(userProfileRequest);
  }

  final void onUserInfoResponse(BasicResponse response) {
    // Drops replies that arrive after the activity has begun finishing, so no view or Toast is
    // touched.
    if (isFinishing()) {
      return;
    }
    if (response.status == 0) {
      UserProfileRequest.UserProfileResponse userProfileResponse = (UserProfileRequest.UserProfileResponse) response;
      // A change is detected by comparing toString output, so an identical reply causes no redraw
      // and no save; the check is only as complete as User.toString.
      if (!user.toString().equals(userProfileResponse.user.toString())) {

        // 更新信息
        user = userProfileResponse.user;
        // Checked again on the new user; only the signed-in account is stored in the application
        // and saved through a fresh UserModel.
        if (UserModel.isMyself(user.getId())) {
          MoKaApplication.getInstance().setUser(userProfileResponse.user);
          UserModel userModel = new UserModel(this);
          userModel.updateUser();
        }
        // 刷新界面
        showUserInfo();
      }
    } else {
      // Any non-zero status shows the server's msg in a short Toast.
      Toast.makeText(this, response.msg, Toast.LENGTH_SHORT)
              .show();
    }
  }

}
