/*
 * Hosts CameraSetCreateListFragment in one container, with a fixed title and a back button wired
 * through an OnClick binding. showDefaultFragment shows position 0, and every position maps to the
 * same fragment class and container. Each time the base class asks for arguments, the "user" extra
 * is copied into a fresh Bundle under the same key.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.CameraSetCreateListFragment;
import com.melnetro.app.modelcard.model.entity.User;

public class MyOrderCreateActivity extends BaseFragmentGroupActivity {

  @BindView(R.id.tv_title_bar_title)
  TextView mTitleView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stub_with_title_covenant_list);
    ButterKnife.bind(this);
    initTitleBar();
  }

  private void initTitleBar() {
    // The title is a fixed string written in Unicode escapes.
    mTitleView.setText("\u6211\u7684\u8ba2\u5355");
  }

  @OnClick(R.id.ib_title_bar_left)
  public void finishActiviy() {
    finish();
  }

  @Override
  protected void showDefaultFragment() {
    showFragment(0);
  }

  @Override
  protected Class<? extends Fragment> getFragmentClass(int index) {
    return CameraSetCreateListFragment.class;
  }

  @Override
  protected Bundle getFragmentArgs(int index) {
    Bundle bundle = new Bundle();
    // If the Intent lacks "user", getSerializableExtra returns null and that null is stored
    // unchanged.
    bundle.putSerializable("user", getIntent().getSerializableExtra("user"));
    return bundle;
  }

  @Override
  protected int getContainerId(int index) {
    return R.id.fragment_stub;
  }

  public static Intent newIntent(Context context, User user) {
    Intent intent = new Intent(context, MyOrderCreateActivity.class);
    intent.putExtra("user", user);
    return intent;
  }
}
