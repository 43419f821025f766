/*
 * Assigns the ten views that MokaInfoActivity marks with BindView, each looked up in the source
 * view by its layout id, and sets them all to null in unbind. The quoted field name goes to each
 * required-view lookup for use if the id is missing.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class MokaInfoActivity_ViewBinding<T extends MokaInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MokaInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
    target.mChinaNameView = Utils.findRequiredViewAsType(source, R.id.tv_chinese_name, "field 'mChinaNameView'", TextView.class);
    target.mForeignNameView = Utils.findRequiredViewAsType(source, R.id.tv_foreign_name, "field 'mForeignNameView'", TextView.class);
    target.mJobView = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'mJobView'", TextView.class);
    target.mCompanyView = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mCompanyView'", TextView.class);
    target.mSchoolView = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mSchoolView'", TextView.class);
    target.mSelfIntroduceView = Utils.findRequiredViewAsType(source, R.id.tv_self_introduce, "field 'mSelfIntroduceView'", TextView.class);
    target.mJobHistoryView = Utils.findRequiredViewAsType(source, R.id.tv_job_hiestory, "field 'mJobHistoryView'", TextView.class);
    // The edit and divider views are bound as plain View, not TextView, which matches their
    // declared field types.
    target.mEditView = Utils.findRequiredView(source, R.id.ll_edit_baike, "field 'mEditView'");
    target.mBroadView = Utils.findRequiredView(source, R.id.view_broad, "field 'mBroadView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mChinaNameView = null;
    target.mForeignNameView = null;
    target.mJobView = null;
    target.mCompanyView = null;
    target.mSchoolView = null;
    target.mSelfIntroduceView = null;
    target.mJobHistoryView = null;
    target.mEditView = null;
    target.mBroadView = null;

    // Clearing target last marks the binding as spent, and the guard above relies on this.
    this.target = null;
  }
}
