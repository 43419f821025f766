/*
 * Binds CityChatBlackLimitActivity's title text and pull-to-refresh list from its layout, and
 * routes clicks on the left title-bar button to onViewClicked(). unbind reverses all of this once.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.widget.PulltorefreshRecycleView;

public class CityChatBlackLimitActivity_ViewBinding<T extends CityChatBlackLimitActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listener, since the activity has no field for this
   * button.
   */
  private View titleBarLeftView;

  @UiThread
  public CityChatBlackLimitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'tvTitleBarTitle'", TextView.class);
    target.refreshableRecycleView = Utils.findRequiredViewAsType(source, R.id.refreshable_recycle_view, "field 'refreshableRecycleView'", PulltorefreshRecycleView.class);
    // The listener calls the no-argument onViewClicked, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.ib_title_bar_left, "method 'onViewClicked'");
    titleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitleBarTitle = null;
    target.refreshableRecycleView = null;

    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;

    this.target = null;
  }
}
