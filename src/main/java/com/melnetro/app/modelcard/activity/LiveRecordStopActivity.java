/*
 * Shows the end screen of a live recording, with the logged-in user's avatar, nickname and the
 * live duration passed in by the caller. Tapping finish sets RESULT_OK before closing. Tapping
 * back closes without setting a result, so the caller gets the default RESULT_CANCELED.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

/**
 * 直播录制结束页
 */

public class LiveRecordStopActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView mHeadView;
    @BindView(R.id.tv_nick_name)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * Read from the starting intent's "extra_time" extra.
     */
    private long liveDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_record_stop);
        // Binding comes after setContentView so the views exist to be found.
        ButterKnife.bind(this);
        loadUserInfo();
    }

    private void loadUserInfo() {
        ImageLoader.getInstance().displayImage(MoKaApplication.getInstance().getLoginUser().getHead_pic(), mHeadView, GlobalModel.getInst().mDefaultCircleDisplayOptions);

        Intent intent = getIntent();
        // A missing extra gives 0.
        liveDuration = intent.getLongExtra("extra_time", 0);

        mTvName.setText(MoKaApplication.getInstance().getLoginUser().getNickname());
        // With a duration of 0 the time view keeps whatever text the layout defines.
        if (liveDuration != 0) {
            // The long is turned into its decimal String before being handed to the formatter.
            mTvTime.setText(TimeFormatUtil.getDurtionLiveTime(liveDuration + ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_back, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_finish:
                // RESULT_OK lets the caller tell finish apart from back, which sets no result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
