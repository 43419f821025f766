/*
 * Fills LeaveWordActivity's three annotated view fields by looking up each id in the source view
 * and casting it to the field type. unbind nulls those fields and drops the target reference, so
 * calling it a second time throws.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LeaveWordActivity_ViewBinding<T extends LeaveWordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LeaveWordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the field in
    // the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
    target.mOkView = Utils.findRequiredViewAsType(source, R.id.btn_title_bar_right_btn, "field 'mOkView'", Button.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.ed_context, "field 'mContentView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mOkView = null;
    target.mContentView = null;

    this.target = null;
  }
}
