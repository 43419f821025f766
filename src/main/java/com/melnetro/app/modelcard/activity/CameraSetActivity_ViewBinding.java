/*
 * Connects a CameraSetActivity to the views of a layout. The constructor looks up each view by id
 * under the given source view and stores it in a field of the target. unbind clears every one of
 * those fields and then drops the target. Both methods list the same fields, so a field added to
 * one must also be added to the other. A binding can be unbound only once; a second call throws.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.widget.ListViewInScroller;

public class CameraSetActivity_ViewBinding<T extends CameraSetActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each findRequiredView call searches source for the id and throws if
   * it is absent, so the layout must contain every id listed here; the description string names
   * the field in that error message.
   */
  @UiThread
  public CameraSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The AsType variants also cast the found view to the given class and throw if the view has
    // another type; for example, if list_set_photo were a plain ListView, this cast to
    // ListViewInScroller would fail.
    target.mSetPhotoList = Utils.findRequiredViewAsType(source, R.id.list_set_photo, "field 'mSetPhotoList'", ListViewInScroller.class);
    target.mSetCharView = Utils.findRequiredViewAsType(source, R.id.btn_set_chat, "field 'mSetCharView'", TextView.class);
    target.mSetShotView = Utils.findRequiredViewAsType(source, R.id.btn_set_shot, "field 'mSetShotView'", TextView.class);
    target.mBootomView = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mBootomView'", LinearLayout.class);
    target.mLeftBtnView = Utils.findRequiredViewAsType(source, R.id.ib_title_bar_left, "field 'mLeftBtnView'", ImageButton.class);
    target.mRightBtnView = Utils.findRequiredViewAsType(source, R.id.ib_title_bar_right, "field 'mRightBtnView'", ImageButton.class);
    target.mRecommedView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_right, "field 'mRecommedView'", TextView.class);
    // Plain findRequiredView returns the view as a View with no cast, so any view type is accepted
    // for these ids.
    target.mCrowdView = Utils.findRequiredView(source, R.id.rl_crowd, "field 'mCrowdView'");
    target.mAgentView = Utils.findRequiredView(source, R.id.rl_agent, "field 'mAgentView'");
    target.mTVCrowd = Utils.findRequiredViewAsType(source, R.id.tv_crowd, "field 'mTVCrowd'", TextView.class);
    target.mTvAgent = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'mTvAgent'", TextView.class);
    target.mBtnCrowd = Utils.findRequiredViewAsType(source, R.id.btn_crowd, "field 'mBtnCrowd'", TextView.class);
    target.mBtnAgent = Utils.findRequiredViewAsType(source, R.id.btn_agent, "field 'mBtnAgent'", TextView.class);
    target.mBroadView = Utils.findRequiredView(source, R.id.view_broad, "field 'mBroadView'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTitleView'", TextView.class);
    target.mCoeverView = Utils.findRequiredViewAsType(source, R.id.iv_set_cover, "field 'mCoeverView'", ImageView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.set_headphoto, "field 'mHeadView'", ImageView.class);
    target.mSetNameView = Utils.findRequiredViewAsType(source, R.id.tv_set_name, "field 'mSetNameView'", TextView.class);
    target.mAuthName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mAuthName'", TextView.class);
    target.mSetPriceView = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'mSetPriceView'", TextView.class);
    target.mSetTypeView = Utils.findRequiredViewAsType(source, R.id.tv_set_type, "field 'mSetTypeView'", TextView.class);
    target.mSetIntroduceView = Utils.findRequiredViewAsType(source, R.id.tv_set_introduce, "field 'mSetIntroduceView'", TextView.class);
    target.mPhotoNumView = Utils.findRequiredViewAsType(source, R.id.iv_photo_num, "field 'mPhotoNumView'", TextView.class);
    target.mPlaceView = Utils.findRequiredViewAsType(source, R.id.iv_place, "field 'mPlaceView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'mTimeView'", TextView.class);
    target.mTruingView = Utils.findRequiredViewAsType(source, R.id.iv_truing, "field 'mTruingView'", TextView.class);
    // Container and divider views such as this one and the tip lines below are stored as plain
    // View fields, so only View methods are available on them without a cast.
    target.mInfoView = Utils.findRequiredView(source, R.id.ll_info_viwe, "field 'mInfoView'");
    target.mPriceDesView = Utils.findRequiredViewAsType(source, R.id.tv_price_introduce, "field 'mPriceDesView'", TextView.class);
    target.mPriceDescView = Utils.findRequiredView(source, R.id.tv_pricedese_tip, "field 'mPriceDescView'");
    target.mSetDescView = Utils.findRequiredView(source, R.id.tv_setdesc_tip, "field 'mSetDescView'");
    target.mSetDescViewLine = Utils.findRequiredView(source, R.id.tv_setdesc_tip_line, "field 'mSetDescViewLine'");
    target.mPriceDescViewLine = Utils.findRequiredView(source, R.id.tv_pricedese_tip_line, "field 'mPriceDescViewLine'");
    target.mUserRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'mUserRole'", TextView.class);
    target.mshowWordView = Utils.findRequiredViewAsType(source, R.id.tv_words_leave, "field 'mshowWordView'", TextView.class);
    // A second ListViewInScroller, separate from mSetPhotoList, is bound from list_comment_set.
    target.mCommentListView = Utils.findRequiredViewAsType(source, R.id.list_comment_set, "field 'mCommentListView'", ListViewInScroller.class);
    target.mWordNumberView = Utils.findRequiredViewAsType(source, R.id.tv_wodrdnumber, "field 'mWordNumberView'", TextView.class);
    target.mBuyNumView = Utils.findRequiredViewAsType(source, R.id.tv_buy_number, "field 'mBuyNumView'", TextView.class);
    target.mSeeNumView = Utils.findRequiredViewAsType(source, R.id.tv_see_number, "field 'mSeeNumView'", TextView.class);
    target.mCommentsNumView = Utils.findRequiredViewAsType(source, R.id.tv_reward_number, "field 'mCommentsNumView'", TextView.class);
    target.infoDiverView = Utils.findRequiredView(source, R.id.info_xian, "field 'infoDiverView'");
    target.mWordSpaceView = Utils.findRequiredView(source, R.id.view_space_reward, "field 'mWordSpaceView'");
    target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.iv_membericon, "field 'mMemberIcon'", ImageView.class);
    target.mVPhotoView = Utils.findRequiredViewAsType(source, R.id.ll_v_photo, "field 'mVPhotoView'", LinearLayout.class);
    // Last lookup. If any earlier id were missing, the constructor would already have thrown and
    // left the target only partly filled.
    target.mApproveContentView = Utils.findRequiredViewAsType(source, R.id.tv_approve_content, "field 'mApproveContentView'", TextView.class);
  }

  /**
   * Clears every field set by the constructor so the activity no longer holds the views, then
   * nulls target. Subclasses that override it must call super.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order in which they were bound.
    target.mSetPhotoList = null;
    target.mSetCharView = null;
    target.mSetShotView = null;
    target.mBootomView = null;
    target.mLeftBtnView = null;
    target.mRightBtnView = null;
    target.mRecommedView = null;
    target.mCrowdView = null;
    target.mAgentView = null;
    target.mTVCrowd = null;
    target.mTvAgent = null;
    target.mBtnCrowd = null;
    target.mBtnAgent = null;
    target.mBroadView = null;
    target.mTitleView = null;
    target.mCoeverView = null;
    target.mHeadView = null;
    target.mSetNameView = null;
    target.mAuthName = null;
    target.mSetPriceView = null;
    target.mSetTypeView = null;
    target.mSetIntroduceView = null;
    target.mPhotoNumView = null;
    target.mPlaceView = null;
    target.mTimeView = null;
    target.mTruingView = null;
    target.mInfoView = null;
    target.mPriceDesView = null;
    target.mPriceDescView = null;
    target.mSetDescView = null;
    target.mSetDescViewLine = null;
    target.mPriceDescViewLine = null;
    target.mUserRole = null;
    target.mshowWordView = null;
    target.mCommentListView = null;
    target.mWordNumberView = null;
    target.mBuyNumView = null;
    target.mSeeNumView = null;
    target.mCommentsNumView = null;
    target.infoDiverView = null;
    target.mWordSpaceView = null;
    target.mMemberIcon = null;
    target.mVPhotoView = null;
    target.mApproveContentView = null;

    // Nulling the reference makes this binding unusable afterwards and releases its hold on the
    // activity.
    this.target = null;
  }
}
