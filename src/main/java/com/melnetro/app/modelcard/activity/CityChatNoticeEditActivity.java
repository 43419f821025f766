/*
 * Edits a chat group's notice. onCreate inflates the layout, binds the views, then fills the
 * editor from the intent's content extra. Tapping OK sends the trimmed text with the group id
 * through CityChatApi.setNotice, registers the subscription in rxManager, and shows a toast on
 * success. The back button finishes the activity.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.request.CityChatApi;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.ToastUtils;

public class CityChatNoticeEditActivity extends BaseActivity {

    @BindView(R.id.tv_title_bar_title)
    TextView mTitleView;
    @BindView(R.id.mEdContent)
    EditText mEdContent;
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_CONTENT = "extra_content";
    String groupId;
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat_notice);
        // Binding must follow setContentView so that the views exist, and must precede initData,
        // which writes into them.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        groupId = getIntent().getStringExtra(EXTRA_ID);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        mTitleView.setText("公告编辑");
        // Null or empty content leaves the editor blank instead of setting it.
        if (StringUtils.isNonEmpty(content)) {
            mEdContent.setText(content);
        }
    }

    @OnClick({R.id.ib_title_bar_left, R.id.mBtnOK})
    public void onClick(View view) {
        if (view.getId() == R.id.mBtnOK) {
            // Whitespace-only input is ignored. For example, "  " trims to empty and no request is
            // sent.
            if (StringUtils.isNonEmpty(mEdContent.getText().toString().trim())) {
                submitNotice();
            }
        } else if (view.getId() == R.id.ib_title_bar_left) {
            finish();
        }
    }

    private void submitNotice() {
        // The text is trimmed again here, so what is sent matches what passed the emptiness check.
        // Only onSuccess is overridden, so failures go to ApiSubscriber's own handling, and the
        // screen stays open in either case.
        rxManager.add(RequestFactory.create(CityChatApi.class).setNotice(groupId, mEdContent.getText().toString().trim())
                .compose(new SchedulerTransformer()).subscribe(new ApiSubscriber() {
            @Override
            public void onSuccess(String noticeResult) {
                ToastUtils.showToast("修改成功");
            }
        }));

    }

    public static Intent newIntent(Context context, String groupId, String content) {
        Intent intent = new Intent(context, CityChatNoticeEditActivity.class);
        intent.putExtra(EXTRA_ID, groupId);
        intent.putExtra(EXTRA_CONTENT, content);
        return intent;
    }
}
