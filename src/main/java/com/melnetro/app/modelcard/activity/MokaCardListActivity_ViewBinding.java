/*
 * Wires two views from a MokaCardListActivity layout into that activity's fields, and clears them
 * again on unbind. The constructor does the binding, and unbind may run only once: a second call
 * finds no target and throws.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class MokaCardListActivity_ViewBinding<T extends MokaCardListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MokaCardListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
    // The create view is looked up as a plain View with no type cast, so any kind of view under
    // this id is accepted.
    target.mCreateView = Utils.findRequiredView(source, R.id.tv_creat_moka_card, "field 'mCreateView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mCreateView = null;

    this.target = null;
  }
}
