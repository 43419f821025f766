/*
 * Binds CityChatSettingActivity's title and four info TextViews from the layout, then attaches a
 * debouncing click listener to each of six rows and buttons, all forwarding to
 * onViewClicked(View). None of the clicked views is an activity field, so each is remembered in
 * its own private field so that unbind can remove its listener and release it. unbind clears the
 * five activity fields first, then the listeners, then the target.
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

public class CityChatSettingActivity_ViewBinding<T extends CityChatSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The private view fields exist only for unbind, and their names follow the layout ids.
   */
  private View titleBarLeftView;

  private View alineView;

  private View limitView;

  private View blackView;

  private View noticeView;

  private View reportView;

  @UiThread
  public CityChatSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Any missing id fails its lookup with the given description, so the layout must define all
    // eleven ids used in this constructor.
    target.tvTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'tvTitleBarTitle'", TextView.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.mTvGroupName, "field 'mTvGroupName'", TextView.class);
    target.mTvAlineCount = Utils.findRequiredViewAsType(source, R.id.mTvAlineCount, "field 'mTvAlineCount'", TextView.class);
    target.mTvLimitCount = Utils.findRequiredViewAsType(source, R.id.mTvLimitCount, "field 'mTvLimitCount'", TextView.class);
    target.mTvBlackCount = Utils.findRequiredViewAsType(source, R.id.mTvBlackCount, "field 'mTvBlackCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_title_bar_left, "method 'onViewClicked'");
    titleBarLeftView = view;
    // All six listeners pass the clicked view on, so a single handler dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLLAline, "method 'onViewClicked'");
    alineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLLLimit, "method 'onViewClicked'");
    limitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLLBlack, "method 'onViewClicked'");
    blackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLLNotice, "method 'onViewClicked'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLLReport, "method 'onViewClicked'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which the view fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitleBarTitle = null;
    target.mTvGroupName = null;
    target.mTvAlineCount = null;
    target.mTvLimitCount = null;
    target.mTvBlackCount = null;

    // Removing each listener before dropping the reference stops later clicks from reaching an
    // activity whose fields have been nulled.
    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
    alineView.setOnClickListener(null);
    alineView = null;
    limitView.setOnClickListener(null);
    limitView = null;
    blackView.setOnClickListener(null);
    blackView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    reportView.setOnClickListener(null);
    reportView = null;

    this.target = null;
  }
}
