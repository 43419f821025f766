/*
 * Binds the title view into MyOrderCreateActivity and hooks the back button so that a click calls
 * finishActiviy. unbind removes the listener, clears both references, and throws if called a
 * second time.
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

public class MyOrderCreateActivity_ViewBinding<T extends MyOrderCreateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View backButton;

  @UiThread
  public MyOrderCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
    backButton = Utils.findRequiredView(source, R.id.ib_title_bar_left, "method 'finishActiviy'");
    // DebouncingOnClickListener drops clicks that come right after one it has just handled, so a
    // double tap calls finishActiviy once.
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActiviy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;

    backButton.setOnClickListener(null);
    backButton = null;

    this.target = null;
  }
}
