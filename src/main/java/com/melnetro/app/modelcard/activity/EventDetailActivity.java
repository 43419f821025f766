/*
 * Hosts one event-detail fragment under a title bar and lets a logged-in user share the event to
 * QQ, WeChat, WeChat Moments or Sina Weibo. The "is_id" extra decides whether the event arrives as
 * an id string or as a serialized Event, and getFragmentArgs hands the same choice on to the
 * fragment. Every share method reads the static event field, which onCreate sets only in the
 * serialized case. onPause copies that static into ownEvent and onResume writes it back when
 * non-null. The share dialog is built lazily on first use and dismissed in onDestroy.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.fragment.EventDetailFragment;
import com.melnetro.app.modelcard.model.entity.Event;
import com.bravinix.library.uicomp.dialog.MenuDialog;

/**
 * 事件详情
 */
public class EventDetailActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightButton;
    private String eventId;
    /**
     * Static, so it is shared by all instances and outlives this activity. onCreate assigns it
     * only when "is_id" is false; otherwise it keeps whatever an earlier launch left. onResume
     * restores this instance's own copy.
     */
    public static Event event;
    private Event ownEvent;
    private boolean useEventId;
    private MenuDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        eventId = "";
        // The default is true, so an intent without "is_id" takes the id path, as intents from
        // newIntent do.
        useEventId = getIntent().getBooleanExtra("is_id", true);
        if (useEventId)
            eventId = getIntent().getStringExtra("event_id");
        else
            event = ownEvent = (Event) getIntent().getSerializableExtra("event");

        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (TextView) findViewById(R.id.tv_title_bar_right);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        // ADJUST_PAN pans the window when the soft keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captures the static at pause time, so another instance that overwrites it while this one
        // is in the background does not change what this instance restores.
        ownEvent = event;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An instance launched by id keeps a null ownEvent unless the static was already set at
        // pause, and then it leaves the static untouched here.
        if (ownEvent != null) {
            event = ownEvent;
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // Every position maps to the same fragment class, and showDefaultFragment only ever
        // requests position 0, placed in R.id.fragment_stub.
        return EventDetailFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle args = new Bundle();
        args.putBoolean("is_id", useEventId);
        // With useEventId true, getEventId returns the id taken from the intent.
        if (useEventId)
            args.putString("event_id", getEventId());
        else
            args.putSerializable("event", event);
        return args;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right://分享
                //判断是否登陆
                if (MoKaApplication.getInstance().isLoggedIn())
                    showShareDialog();
                else
                    startActivity(LoginActivity.newIntent(this));
                break;
        }
    }

    public void showShareDialog() {
        // Skips building or showing a dialog on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }

        // Built only once and reused on later taps; each of the first four items routes through a
        // method reference to one share method, and the cancel item has no listener.
        if (shareDialog == null) {
            MenuDialog.Builder builder = new MenuDialog.Builder(this);
            builder.setLayoutRes(R.layout.dialog_phone_layout);
            shareDialog = builder.create();

            shareDialog.addItemByRes(0, R.string.share_qq, this::onQqShareClicked, 0);
            shareDialog.addItemByRes(0, R.string.share_timeline, this::onWeChatShareClicked, 0);
            shareDialog.addItemByRes(0, R.string.share_moments, this::onWeChatMomentsShareClicked, 0);
            shareDialog.addItemByRes(0, R.string.share_sina_weibo, this::onWeiboShareClicked, 0);
            shareDialog.addItem(R.string.dialog_cancel, null, 2);
        }

        // Guards against calling show again while the dialog is already visible.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    final void onQqShareClicked(View v) {
        shareToQq();
    }


    void onWeChatShareClicked(View v) {
        shareToWeChat();
    }

    void onWeChatMomentsShareClicked(View v) {
        shareToWeChatMoments();
    }

    void onWeiboShareClicked(View v) {
        shareToWeibo();
    }


    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private void shareToQq() {
        String imgUrl;
        // Uses the URL of the first image when the list has entries, and falls back to
        // getDefaultImg when the list is null or empty.
        if (event.getImglist() != null && event.getImglist().size() > 0) {
            imgUrl = event.getImglist().get(0).getUrl();
        } else {
            imgUrl = event.getDefaultImg();
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(event.getEventtitle());
        shareParams.setImageUrl(imgUrl+"@120w_1o");
        shareParams.setText(event.getContent());
        shareParams.setTitleUrl(ShareUrls.getActivityUrl(event.getId()));

        QQShareUtil.share(this, shareParams, null);

    }

    private void shareToWeChat() {
        String imgUrl;
        if (event.getImglist() != null && event.getImglist().size() > 0) {
            imgUrl = event.getImglist().get(0).getUrl();
        } else {
            imgUrl = event.getDefaultImg();
        }

        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(event.getEventtitle());
        shareParams.setImageUrl(imgUrl+"@120w_1o");
        shareParams.setText(event.getContent());
        shareParams.setUrl(ShareUrls.getActivityUrl(event.getId()));
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        // This call differs from the one in shareToWeChatMoments only in its last argument, 1 here
        // and 2 there.
        WXShareUtil.share(this, shareParams, null,1);
    }

    private void shareToWeChatMoments() {
        String imgUrl;
        if (event.getImglist() != null && event.getImglist().size() > 0) {
            imgUrl = event.getImglist().get(0).getUrl();
        } else {
            imgUrl = event.getDefaultImg();
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImageUrl(imgUrl+"@120w_1o");
        // Moments gets no separate text: the title and content are joined into the title, split by
        // CRLF and six spaces.
        shareParams.setTitle(event.getEventtitle() + ":\r\n      "
                + event.getContent());
        shareParams.setUrl(ShareUrls.getActivityUrl(event.getId()));
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        WXShareUtil.share(this, shareParams, null,2);
    }

    private void shareToWeibo() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Weibo gets only text, which is the title followed directly by the activity URL with no
        // separator and no image.
        shareParams.setText(event.getEventtitle()
                + ShareUrls.getActivityUrl(event.getId()));
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        SinaWeiboShareUtil.share(this, shareParams, null);

    }

    @Override
    protected void onDestroy() {
        // Dismissing before the reference is dropped keeps the dialog from outliving the
        // activity's window.
        dismissShareDialog();
        shareDialog = null;
        clearFragments();
        super.onDestroy();
    }

    private String getEventId() {
        // For example, with "is_id" false and a non-null event this returns event.getId(); in
        // every other case it returns the intent's id, which is empty if the extra was never read.
        return !useEventId && event != null ? event.getId() : eventId;
    }

    /**
     * 跳转到活动详情界面
     *
     * @param context 上下文
     * @param mId     活动id
     */
    public static Intent newIntent(Context context, String mId) {
        // Always builds the id path: is_id true plus the event_id extra.
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("event_id", mId);
        intent.putExtra("is_id", true);
        return intent;
    }

}
