/*
 * Shows the current user's anchor-certification status and lets them apply or reapply. onCreate
 * injects the presenter through the base class, asks it to check the status, and sets up the
 * header, avatar and hidden action views. The result reaches the page through the LiveAuthView
 * callbacks. showAuthResult stores the entity and updateStatus redraws the status text, live time
 * and visible views from its status code, and showAuthError toasts the message. Tapping the commit
 * button asks the presenter to submit a certification request.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.inject.component.ActivityInjector;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.LiveAuthResultEntity;
import com.melnetro.app.modelcard.presenter.LiveQualificationPresenter;
import com.melnetro.app.modelcard.view.LiveAuthView;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

/**
 * 直播认证页
 */

public class LiveQualificationActivity extends BaseMvpActivity<LiveQualificationPresenter> implements LiveAuthView {

    @BindView(R.id.tv_title_bar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.mIvhead)
    ImageView mIvhead;
    @BindView(R.id.mTvStatus)
    TextView mTvStatus;
    @BindView(R.id.mLiveFailedView)
    LinearLayout mLiveFailedView;
    @BindView(R.id.mTVLiveTime)
    TextView mTVLiveTime;
    @BindView(R.id.mTvStatusDesc)
    TextView mTvStatusDesc;
    @BindView(R.id.mTvCommit)
    TextView mTvCommit;

    /**
     * Latest result from showAuthResult; updateStatus reads it and needs it to be non-null.
     */
    private LiveAuthResultEntity authResult;

    @Override
    protected void injectComponent(ActivityInjector activityInjector) {
        activityInjector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_qualification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is already injected here, since the base onCreate runs first.
        presenter.checkLiveAuth();
        initViews();
        showLoading();
    }

    private void initViews() {
        mTitleBarTitle.setText("主播认证");
        ImageLoader.getInstance().displayImage(MoKaApplication.getInstance().getLoginUser().getHead_pic(), mIvhead, GlobalModel.getInst().mDefaultCircleDisplayOptions);

        // The commit button and status description start hidden; only the status branches below
        // can make them visible.
        mTvCommit.setVisibility(View.GONE);
        mTvStatusDesc.setVisibility(View.GONE);
    }

    @OnClick({R.id.mTvCommit, R.id.ib_title_bar_left})
    public void onClick(View view) {
        switch (view.getId()) {
            // Submits a request through the presenter; the outcome arrives again via
            // showAuthResult or showAuthError.
            case R.id.mTvCommit:
                presenter.requestLiveAuth();
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
        }
    }

    /**
     * No extras are needed; the page loads its data from the presenter on create.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LiveQualificationActivity.class);
    }

    @Override
    public void showAuthResult(LiveAuthResultEntity entity) {
        this.authResult = entity;
        updateStatus();
    }

    /**
     * Called on each new result, and redraws only the views that the matched status branch
     * touches.
     */
    public void updateStatus() {
        // The server's reason text is shown first and stays if the status matches none of the four
        // cases; each known case replaces it.
        mTvStatus.setText(authResult.getReason());
        // live_times is parsed as a float, truncated to int, then integer-divided by 60: "125.7"
        // gives 125, which gives 2. A null or empty value counts as 0. The placeholder is gone
        // after the first replacement, so later calls leave the text unchanged.
        mTVLiveTime.setText((mTVLiveTime.getText().toString().replace("%time%", String.valueOf((int) (TextUtils.isEmpty(authResult.getLive_times()) ? 0 : Float.parseFloat(authResult.getLive_times())) / 60))));

        // A switch on a String throws NullPointerException if getStatus() returns null.
        switch (authResult.getStatus()) {
            case "-1":
                mTvStatus.setText("认证失败");
                mTvCommit.setText("再次申请认证");
                mTvCommit.setVisibility(View.VISIBLE);
                // On failure the live-time line is hidden and the failure details view is shown
                // instead.
                mTVLiveTime.setVisibility(View.GONE);
                mLiveFailedView.setVisibility(View.VISIBLE);

                break;
            // The "not yet certified" state shows the apply button but leaves the status
            // description hidden.
            case "-2":
                mTvStatus.setText("尚未认证");
                mTvCommit.setText("申请认证");
                mTvCommit.setVisibility(View.VISIBLE);
                break;
            case "0":
                mTvStatus.setText("认证中");
                mTvStatusDesc.setText("您的申请已提交,\n请耐心等待审核结果");
                mTvStatusDesc.setVisibility(View.VISIBLE);

                break;
            case "1":
                mTvStatus.setText("认证成功");
                mTvStatusDesc.setText("恭喜您,\n您已经通过主播认证");
                mTvStatusDesc.setVisibility(View.VISIBLE);

                // Only the success state changes the status badge's background.
                mTvStatus.setBackgroundResource(R.drawable.bg_red_big_cicle_broad);
                break;
        }

    }

    @Override
    public void showAuthError(String msg) {
        // The application instance, not this activity, is the toast's Context.
        Toast.makeText(MoKaApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

}
