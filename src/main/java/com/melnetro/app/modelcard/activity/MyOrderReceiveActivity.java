/*
 * Hosts CameraSetReceiveListFragment in the order-receive layout, with a fixed title and a back
 * button wired through an OnClick binding. showDefaultFragment shows position 0, and every
 * position maps to the same fragment class and container. The "user" extra set by newIntent is
 * copied into a fresh arguments Bundle under the same key each time the base class asks.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.CameraSetReceiveListFragment;
import com.melnetro.app.modelcard.model.entity.User;

public class MyOrderReceiveActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

  @BindView(R.id.tv_title_bar_title)
  TextView mTitleView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_receive);
    ButterKnife.bind(this);
    initTitleBar();
  }

  private void initTitleBar() {
    // The title is a fixed string written in Unicode escapes.
    mTitleView.setText("\u63a5\u5355\u4e2d\u5fc3");
  }

  @Override
  public void onClick(View v) {

  }

  public static Intent newIntent(Context context, User user) {
    Intent intent = new Intent(context, MyOrderReceiveActivity.class);
    intent.putExtra("user", user);
    return intent;
  }

  /**
   * Reached from the back button through the debounced listener that the binding class installs.
   */
  @OnClick(R.id.ib_title_bar_left)
  public void finishActivity() {
    finish();
  }

  @Override
  protected void showDefaultFragment() {
    showFragment(0);
  }

  @Override
  protected Class<? extends Fragment> getFragmentClass(int index) {
    return CameraSetReceiveListFragment.class;
  }

  @Override
  protected Bundle getFragmentArgs(int index) {
    Bundle bundle = new Bundle();
    // If the Intent lacks "user", getSerializableExtra returns null and that null is passed on
    // unchanged.
    bundle.putSerializable("user", getIntent().getSerializableExtra("user"));
    return bundle;
  }

  @Override
  protected int getContainerId(int index) {
    return R.id.fragment_stub;
  }

}
