/*
 * Connects VideoListActivity's three annotated view fields to views in a given root view and later
 * clears them. The constructor looks up the grid, the title text and the empty-state image by id.
 * unbind resets those fields and the target to null.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

// Generated code from Butter Knife. Do not modify!
public class VideoListActivity_ViewBinding<T extends VideoListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The library lookup fails with the quoted field name if the id is absent or the view has
    // another type.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
    target.mNDataView = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'mNDataView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.mTitleView = null;
    target.mNDataView = null;

    this.target = null;
  }
}
