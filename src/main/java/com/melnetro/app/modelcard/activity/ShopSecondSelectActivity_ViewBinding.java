/*
 * Connects ShopSecondSelectActivity's title, list and submit views to views found by id under a
 * root view, and clears them again on unbind. ButterKnife.bind in the activity's onCreate uses it,
 * before initViews reads those fields.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class ShopSecondSelectActivity_ViewBinding<T extends ShopSecondSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShopSecondSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mSumitView = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSumitView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mListView = null;
    target.mSumitView = null;

    this.target = null;
  }
}
