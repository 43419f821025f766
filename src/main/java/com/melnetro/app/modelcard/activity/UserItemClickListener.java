/*
 * Adapts LiveUserListAdapter's user-click callback to the activity: each clicked UsersBean is
 * handed unchanged to the LiveBaseActivity's onUserClick, and nothing else is stored.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.adapter.LiveUserListAdapter;
import com.melnetro.app.modelcard.model.entity.LiveUserListEntity;

final class UserItemClickListener implements LiveUserListAdapter.LiveUserClickListener {
  private final LiveBaseActivity activity;

  private UserItemClickListener(LiveBaseActivity activity) {
    this.activity = activity;
  }

  public static LiveUserListAdapter.LiveUserClickListener create(LiveBaseActivity activity) {
    return new UserItemClickListener(activity);
  }

  @Override public void onUserClick(LiveUserListEntity.UsersBean bean) {
    activity.onUserClick(bean);
  }
}
