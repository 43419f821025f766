/*
 * Click listener that captures a LiveBaseActivity and one UserInfo at creation. On each click it
 * passes that info and the clicked view to the activity's openProfile.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

import com.melnetro.app.modelcard.model.entity.UserInfo;

final class UserInfoClickListener implements View.OnClickListener {
  private final LiveBaseActivity activity;
  private final UserInfo info;

  private UserInfoClickListener(LiveBaseActivity activity, UserInfo info) {
    this.activity = activity;
    this.info = info;
  }

  public static View.OnClickListener create(LiveBaseActivity activity, UserInfo info) {
    return new UserInfoClickListener(activity, info);
  }

  @Override public void onClick(View view) {
    activity.openProfile(info, view);
  }
}
