/*
 * Connects ShopSecondListActivity's title text, radio group, first radio button and right
 * title-bar button to views found by id under a root view. The constructor must run before the
 * activity uses those fields, and unbind clears them again.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class ShopSecondListActivity_ViewBinding<T extends ShopSecondListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShopSecondListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout change shows up at bind time.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.group_top, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'mRadioButton1'", RadioButton.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.ib_title_bar_right, "field 'mRightButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mRadioGroup = null;
    target.mRadioButton1 = null;
    target.mRightButton = null;

    this.target = null;
  }
}
