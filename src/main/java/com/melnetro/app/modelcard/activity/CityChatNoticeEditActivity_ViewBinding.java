/*
 * Binds CityChatNoticeEditActivity's editor and title from the layout. Clicks on both the back
 * button and the OK button go to the activity's onClick(View), which tells them apart by id. The
 * two clicked views are held privately so that unbind can detach their listeners before clearing
 * everything.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class CityChatNoticeEditActivity_ViewBinding<T extends CityChatNoticeEditActivity> implements Unbinder {
  protected T target;

  private View titleBarLeftView;

  private View okButtonView;

  @UiThread
  public CityChatNoticeEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEdContent = Utils.findRequiredViewAsType(source, R.id.mEdContent, "field 'mEdContent'", EditText.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
    // Neither clicked view has an activity field, so these lookups use findRequiredView without a
    // cast.
    view = Utils.findRequiredView(source, R.id.ib_title_bar_left, "method 'onClick'");
    titleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnOK, "method 'onClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, and calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mEdContent = null;
    target.mTitleView = null;

    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }
}
