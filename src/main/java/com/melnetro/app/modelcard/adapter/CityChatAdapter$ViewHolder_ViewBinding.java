/*
 * Looks up the avatar image, title, member count, root view and tags container of a
 * CityChatAdapter.ViewHolder by id in the source view and stores them in the holder's fields;
 * unbind sets all five and the target back to null.
 */
package com.melnetro.app.modelcard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class CityChatAdapter$ViewHolder_ViewBinding<T extends CityChatAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CityChatAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvhead = Utils.findRequiredViewAsType(source, R.id.mIvhead, "field 'mIvhead'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mHeadCount = Utils.findRequiredViewAsType(source, R.id.mHeadCount, "field 'mHeadCount'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", LinearLayout.class);
    target.mTagsView = Utils.findRequiredViewAsType(source, R.id.mTagsView, "field 'mTagsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once: target is null afterwards, so a second call throws
    // IllegalStateException rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvhead = null;
    target.mTvTitle = null;
    target.mHeadCount = null;
    target.mRootView = null;
    target.mTagsView = null;

    this.target = null;
  }
}
