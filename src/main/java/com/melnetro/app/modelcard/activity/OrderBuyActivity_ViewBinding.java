/*
 * ButterKnife binder for OrderBuyActivity's seven @BindView fields. The constructor looks up each
 * id in the given source view and assigns the cast view to the matching field. unbind sets all of
 * them back to null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class OrderBuyActivity_ViewBinding<T extends OrderBuyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderBuyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field through the description string, when the id
    // is missing or the view has a different type.
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mCoverView'", ImageView.class);
    target.mSureView = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSureView'", TextView.class);
    target.mPublisherName = Utils.findRequiredViewAsType(source, R.id.tv_ownername, "field 'mPublisherName'", TextView.class);
    target.mSetName = Utils.findRequiredViewAsType(source, R.id.tv_set_name, "field 'mSetName'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceView'", TextView.class);
    target.mTotalMoneyView = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'mTotalMoneyView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoverView = null;
    target.mSureView = null;
    target.mPublisherName = null;
    target.mSetName = null;
    target.mPriceView = null;
    target.mTotalMoneyView = null;
    target.mTitleView = null;

    // Clearing target is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
