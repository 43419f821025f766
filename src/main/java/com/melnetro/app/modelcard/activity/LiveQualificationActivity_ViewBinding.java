/*
 * Binds the certification page's views into a LiveQualificationActivity and sends taps on the
 * commit and back views to its onClick. The constructor fills the target's view fields by id and
 * adds debouncing click listeners. unbind nulls those fields, removes both listeners and clears
 * the target, which makes a second unbind call fail.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LiveQualificationActivity_ViewBinding<T extends LiveQualificationActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to detect a repeated call.
   */
  protected T target;

  /**
   * Raw commit view kept so unbind can remove its listener.
   */
  private View commitButton;

  private View backButton;

  @UiThread
  public LiveQualificationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    target.mIvhead = Utils.findRequiredViewAsType(source, R.id.mIvhead, "field 'mIvhead'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.mTvStatus, "field 'mTvStatus'", TextView.class);
    target.mLiveFailedView = Utils.findRequiredViewAsType(source, R.id.mLiveFailedView, "field 'mLiveFailedView'", LinearLayout.class);
    target.mTVLiveTime = Utils.findRequiredViewAsType(source, R.id.mTVLiveTime, "field 'mTVLiveTime'", TextView.class);
    target.mTvStatusDesc = Utils.findRequiredViewAsType(source, R.id.mTvStatusDesc, "field 'mTvStatusDesc'", TextView.class);
    View view;
    // mTvCommit is both a field and a click target, so it is found once and then cast to TextView
    // for the field.
    view = Utils.findRequiredView(source, R.id.mTvCommit, "field 'mTvCommit' and method 'onClick'");
    target.mTvCommit = Utils.castView(view, R.id.mTvCommit, "field 'mTvCommit'", TextView.class);
    commitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title-bar back view is click-only and has no field on the target.
    view = Utils.findRequiredView(source, R.id.ib_title_bar_left, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing on the already-nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBarTitle = null;
    target.mIvhead = null;
    target.mTvStatus = null;
    target.mLiveFailedView = null;
    target.mTVLiveTime = null;
    target.mTvStatusDesc = null;
    target.mTvCommit = null;

    commitButton.setOnClickListener(null);
    commitButton = null;
    backButton.setOnClickListener(null);
    backButton = null;

    // Cleared last, so the check above catches any later call.
    this.target = null;
  }
}
