/*
 * Assigns AlbumListActivity's four bound view fields by looking each one up by id in the source
 * view; a required view that is missing makes the Utils lookup fail. unbind nulls those fields and
 * the target reference. A second unbind throws IllegalStateException, because target is already
 * null.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;

public class AlbumListActivity_ViewBinding<T extends AlbumListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string arguments name the field for the lookup's error message; only the type-checked
    // lookups cast to the declared field types.
    target.mRefreshGridView = Utils.findRequiredViewAsType(source, R.id.album_list, "field 'mRefreshGridView'", PullToRefreshGridViewHeaderAndFooter.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitle'", TextView.class);
    target.mNODateView = Utils.findRequiredView(source, R.id.iv_no_data, "field 'mNODateView'");
    target.mNoDataCreate = Utils.findRequiredView(source, R.id.tv_no_data_create, "field 'mNoDataCreate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshGridView = null;
    target.mTitle = null;
    target.mNODateView = null;
    target.mNoDataCreate = null;

    this.target = null;
  }
}
