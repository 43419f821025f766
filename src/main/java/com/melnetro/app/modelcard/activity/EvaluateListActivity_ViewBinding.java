/*
 * Binds the title TextView and the pull-to-refresh list of an EvaluateListActivity to views found
 * by id under a source view. The constructor fills both fields and unbind clears them along with
 * the stored target, so a second unbind call throws.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

public class EvaluateListActivity_ViewBinding<T extends EvaluateListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluateListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTextView'", TextView.class);
    target.mRefreshListview = Utils.findRequiredViewAsType(source, R.id.refreshable_list, "field 'mRefreshListview'", PullToRefreshListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView = null;
    target.mRefreshListview = null;

    this.target = null;
  }
}
