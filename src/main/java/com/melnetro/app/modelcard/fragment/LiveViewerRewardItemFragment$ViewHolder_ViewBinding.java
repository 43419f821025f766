/*
 * Butter Knife view binding for the coin item holder: the constructor looks up each required view
 * by id in the inflated item and assigns it to the holder's fields, and unbind sets those fields
 * and the target back to null.
 */
package com.melnetro.app.modelcard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LiveViewerRewardItemFragment$ViewHolder_ViewBinding<T extends LiveViewerRewardItemFragment.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LiveViewerRewardItemFragment$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in the message, when the id is missing from
    // the item layout or the view has another type.
    target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tvCoinCount'", TextView.class);
    target.tvCoinCount2 = Utils.findRequiredViewAsType(source, R.id.tv_coin_count_2, "field 'tvCoinCount2'", TextView.class);
    target.llRootview = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'llRootview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCoinCount = null;
    target.tvCoinCount2 = null;
    target.llRootview = null;

    this.target = null;
  }
}
