/*
 * Shows a city chat's settings and opens the related screens. onCreate reads the chat id from the
 * intent and asks the presenter for the settings. showCityChatSetting then keeps the entity and
 * fills in the name and three counts. Row clicks open the member list in mode 1 or 2, or open the
 * notice editor prefilled from the stored entity.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.inject.component.ActivityInjector;
import com.melnetro.app.modelcard.model.entity.CityChatSettingEntity;
import com.melnetro.app.modelcard.presenter.CityChatSettingPresenter;
import com.melnetro.app.modelcard.view.CityChatSettingView;

public class CityChatSettingActivity extends BaseMvpActivity<CityChatSettingPresenter> implements
        CityChatSettingView {

    @BindView(R.id.tv_title_bar_title)
    TextView tvTitleBarTitle;
    @BindView(R.id.mTvGroupName)
    TextView mTvGroupName;
    @BindView(R.id.mTvAlineCount)
    TextView mTvAlineCount;
    @BindView(R.id.mTvLimitCount)
    TextView mTvLimitCount;
    @BindView(R.id.mTvBlackCount)
    TextView mTvBlackCount;
    /**
     * The key is used as spelled here. Callers should go through newIntent so that the same key is
     * used for writing and reading.
     */
    public static final String EXTRA_CITY_CHAT_ID = "extrra_city_chat_id";
    private String chatId;
    CityChatSettingEntity entity;

    @Override
    protected void injectComponent(ActivityInjector injector) {
        injector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_chat_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives a null chatId, which is passed on unchanged to the presenter and
        // to the screens opened from here.
        chatId = getIntent().getStringExtra(EXTRA_CITY_CHAT_ID);
        initTitle();
        presenter.loadCityChatSetting(chatId);
    }

    private void initTitle() {
        tvTitleBarTitle.setText("聊天室设置");
    }

    @OnClick({R.id.ib_title_bar_left, R.id.mLLAline, R.id.mLLLimit, R.id.mLLBlack, R.id.mLLNotice, R.id.mLLReport})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // mLLLimit opens the member list with type 1 and mLLBlack with type 2, both for the
            // same chat id.
            case R.id.mLLLimit:
                startActivity(CityChatBlackLimitActivity.newIntent(this, chatId, 1));

                break;
            case R.id.mLLBlack:
                startActivity(CityChatBlackLimitActivity.newIntent(this, chatId, 2));

                break;
            case R.id.mLLNotice:
                // entity is the one last passed to showCityChatSetting, and its notice prefills
                // the editor. Until the settings have loaded, the row does nothing.
                if (entity != null) {
                    startActivity(CityChatNoticeEditActivity.newIntent(this, chatId, entity.getNotice()));
                }

                break;
            default:
                break;
        }
    }

    public static Intent newIntent(Context context, String chatId) {
        Intent intent = new Intent(context, CityChatSettingActivity.class);
        intent.putExtra(EXTRA_CITY_CHAT_ID, chatId);

        return intent;
    }

    @Override
    public void showCityChatSetting(CityChatSettingEntity entity) {
        // The entity is stored before the views are filled, so the notice row can use it
        // afterwards.
        this.entity = entity;
        mTvGroupName.setText(entity.getName());
        // Each count is shown as the number followed by a fixed suffix. For example, a total of 12
        // is shown as 12 with that suffix appended.
        mTvAlineCount.setText(entity.getTotal()+"人");
        mTvLimitCount.setText(entity.getNumofsilence()+"人");
        mTvBlackCount.setText(entity.getNumofblacklist()+"人");
    }
}
