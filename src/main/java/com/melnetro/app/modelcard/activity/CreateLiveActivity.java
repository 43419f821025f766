/*
 * Prepares a live stream before it starts. It shows the hint text from a ReadyLiveEntity, lets the
 * user name the stream and share a link to it, and submits the entity through ReadyLivePresenter.
 * Views and handlers are bound by annotations. When the presenter answers through the ValueView
 * callback showValue, the returned publish info goes to LiveRecorderActivity together with the
 * entity, and this screen closes. The share texts are templates in the entity, filled with the
 * logged-in user's nickname and the stream title.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.inject.component.ActivityInjector;
import com.melnetro.app.modelcard.model.entity.ReadyLiveEntity;
import com.melnetro.app.modelcard.presenter.ReadyLivePresenter;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.view.ValueView;

public class CreateLiveActivity extends ShowPickPhotoMvpActivity<ReadyLivePresenter> implements ValueView {
    /**
     * Arrives through the "extra_ready" extra. The title the user types is written back into it
     * before submitting.
     */
    private ReadyLiveEntity liveEntity;

    @BindView(R.id.tv_tilte_tips)
    TextView mTitleTips;
    @BindView(R.id.ed_live_name)
    EditText mEdLiveName;
    @BindView(R.id.tv_share_qq)
    CheckBox mShareQQ;
    @BindView(R.id.tv_share_wx_friend)
    CheckBox mShareWXFriend;
    @BindView(R.id.tv_share_mon)
    CheckBox mShareWXMon;
    @BindView(R.id.tv_share_wb)
    CheckBox mShareWB;

    @BindView(R.id.ll_share_group)
    RadioGroup llShareGroup;

    @OnCheckedChanged({R.id.tv_share_qq, R.id.tv_share_wx_friend, R.id.tv_share_mon, R.id.tv_share_wb})
    public void change(CheckBox checkBox, boolean checked) {
        if (checked) {
            // QQ and both WeChat targets take the filled description as title and the filled share
            // title as text. They also take the user's head picture as image and the stream share
            // URL built from the user id. QQ sets that link as the title URL; WeChat sets it as a
            // webpage URL.
            if (checkBox.getId() == R.id.tv_share_qq) {
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(getShareDescription()); // 标题
                shareParams.setTitleUrl(ShareUrls.getStreamShareUrl(MoKaApplication.getInstance().getLoginUser().getId())); // 标题的超链接
                shareParams.setImageUrl(MoKaApplication.getInstance().getLoginUser().getHead_pic());
                shareParams.setText(getShareTitle());
                QQShareUtil.share(this, shareParams, null);
            } else if (checkBox.getId() == R.id.tv_share_wx_friend) {
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(getShareDescription()); // 标题
                shareParams.setUrl(ShareUrls.getStreamShareUrl(MoKaApplication.getInstance().getLoginUser().getId()));
                shareParams.setImageUrl(MoKaApplication.getInstance().getLoginUser().getHead_pic());
                shareParams.setText(getShareTitle());
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                // The last argument is 1 here and 2 for the next box, and that is all that
                // separates the two WeChat shares.
                WXShareUtil.share(this, shareParams, null, 1);
            } else if (checkBox.getId() == R.id.tv_share_mon) {
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(getShareDescription()); // 标题
                shareParams.setUrl(ShareUrls.getStreamShareUrl(MoKaApplication.getInstance().getLoginUser().getId()));
                shareParams.setImageUrl(MoKaApplication.getInstance().getLoginUser().getHead_pic());
                shareParams.setText(getShareTitle());
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                WXShareUtil.share(this, shareParams, null, 2);
            } else {
                // Weibo gets only the share URL, as plain text.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText(ShareUrls.getStreamShareUrl(MoKaApplication.getInstance().getLoginUser().getId()));
                SinaWeiboShareUtil.share(this, shareParams, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before showTitleExplain, which dereferences it.
        liveEntity = (ReadyLiveEntity) getIntent().getSerializableExtra("extra_ready");
        showTitleExplain();

    }

    private void showTitleExplain() {
        mTitleTips.setText(liveEntity.getTitle_explain());
    }

    @Override
    protected void injectComponent(ActivityInjector activityInjector) {
        activityInjector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createlive;
    }


    @OnClick({R.id.iv_close, R.id.btn_live})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.iv_close:
            finish();
            break;
        case R.id.btn_live:
            // Empty input keeps the entity's existing title. The check runs on the untrimmed text,
            // so a name of only spaces passes and stores an empty title.
            if (StringUtils.isNonEmpty(mEdLiveName.getText().toString())) {
                liveEntity.setTitle(mEdLiveName.getText().toString().trim());
            }
            presenter.submitReadyLive(liveEntity);
            break;
        default:
            break;
        }
    }

    public static Intent newIntent(Context from, ReadyLiveEntity readyLiveEntity) {
        Intent intent = new Intent(from, CreateLiveActivity.class);
        intent.putExtra("extra_ready", readyLiveEntity);
        return intent;
    }

    @Override
    public void showValue(String publishInfo) {
        startLiveRecorder(publishInfo);
    }

    /**
     * Finishing removes this screen from the back stack, so going back from the recorder does not
     * return here.
     */
    private void startLiveRecorder(String publishInfo) {
        startActivity(LiveRecorderActivity.createIntent(this, liveEntity, liveEntity.getTitle(), false, publishInfo));
        finish();
    }

    @Override
    public void onPickSuccessed(Uri uri) {

    }

    protected String getShareTitle() {
        // Replaces every {%nickname%} and {%zhibo_title%} in the entity's template. For example,
        // share_title "{%nickname%}: {%zhibo_title%}" with nickname N1 and title T1 gives "N1:
        // T1". Before the live button is pressed, the title is whatever the entity arrived with.
        return liveEntity.getShare_title().replace("{%nickname%}", MoKaApplication.getInstance().getLoginUser().getNickname()).replace("{%zhibo_title%}", liveEntity.getTitle());
    }

    /**
     * Applies the same two placeholders to the share description template.
     */
    protected String getShareDescription() {
        return liveEntity.getShare_description().replace("{%nickname%}", MoKaApplication.getInstance().getLoginUser().getNickname()).replace("{%zhibo_title%}", liveEntity.getTitle());
    }
}
