/*
 * Binds the recording-end page's avatar, nickname and time views into a LiveRecordStopActivity and
 * routes the back and finish taps to its onClick through debouncing listeners. The two click views
 * are kept in fields only so unbind can remove their listeners. unbind nulls the target's fields,
 * removes the listeners and clears the target. A second call then throws.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LiveRecordStopActivity_ViewBinding<T extends LiveRecordStopActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, and used to detect a repeated unbind.
   */
  protected T target;

  private View backButton;

  private View finishButton;

  @UiThread
  public LiveRecordStopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadView'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    View view;
    // The back and finish views are click-only; onClick tells them apart by view.getId().
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    finishButton = view;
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
    // Throws on a second call, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeadView = null;
    target.mTvName = null;
    target.mTvTime = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backButton.setOnClickListener(null);
    backButton = null;
    finishButton.setOnClickListener(null);
    finishButton = null;

    // Cleared last, so a later unbind hits the check above.
    this.target = null;
  }
}
