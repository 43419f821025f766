/*
 * Shows one auction item in a single fragment under a title bar, and offers sharing it to four
 * social services from the right title button. onCreate reads the feeds, author id and author flag
 * from the intent, and getFragmentArgs hands them to the fragment. The feeds travel through the
 * static field, which onPause and onResume keep in step with this instance's own copy. The right
 * button opens a lazily built menu dialog when the user is logged in, or the login screen
 * otherwise. Each menu item builds a ShareParams from the current static feeds and passes it to
 * that service's share utility.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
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
import com.melnetro.app.modelcard.fragment.AuctionDetailFragment;
import com.melnetro.app.modelcard.model.entity.Feeds;
import com.bravinix.library.uicomp.dialog.MenuDialog;

public class AuctionDetailActivity extends BaseFragmentGroupActivity implements
        View.OnClickListener {
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton shareButton;
    private MenuDialog shareDialog;

    /**
     * Static, so every onCreate and onResume overwrites it and it holds the feeds of the most
     * recently shown instance. The share methods read it when an item is tapped.
     */
    public static Feeds feeds;
    /**
     * This instance's own copy of the feeds, used to put the static field back when the screen
     * returns to the foreground.
     */
    private Feeds ownFeeds;
    private String authodId;
    /**
     * Set true only by createIntentWithAuthod; intents from createIntent leave it at the default
     * false read in onCreate.
     */
    private boolean authodIsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);

        ownFeeds = (Feeds) getIntent().getSerializableExtra("feeds");
        // Publishing to the static makes this item the one that the fragment args and the share
        // methods read.
        feeds = ownFeeds;
        authodId = getIntent().getStringExtra("authod_id");
        authodIsId = getIntent().getBooleanExtra("authod_isid",false);

        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(getIntent().getStringExtra("title"));
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        shareButton = (ImageButton) findViewById(R.id.ib_title_bar_right);
        shareButton.setImageResource(R.drawable.more);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.VISIBLE);

        // ADJUST_PAN makes the window pan instead of resizing when the soft keyboard opens.
        this.getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captures whatever the static holds when leaving the foreground, so a change made through
        // the static while this screen was in front stays with this instance.
        ownFeeds = feeds;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no feeds extra (the createIntentWithAuthod path) ownFeeds is null, and the static
        // is left as it is.
        if (ownFeeds != null) {
            feeds = ownFeeds;
        }
    }

    @Override
    protected void showDefaultFragment() {
        // The index value does not matter here, since getFragmentClass and getContainerId ignore
        // it.
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index) {
        return AuctionDetailFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        Bundle bundle = new Bundle();
        // Reads the static rather than ownFeeds, so the fragment gets whatever the static holds
        // when the args are built.
        bundle.putSerializable("feeds", feeds);
        bundle.putSerializable("authod_id", authodId);
        // The boolean is autoboxed to Boolean to pass through putSerializable.
        bundle.putSerializable("authod_isid",authodIsId);
        return bundle;
    }

    @Override
    protected int getContainerId(int index) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.ib_title_bar_right:
                // Sharing needs a login; a logged-out user is sent to LoginActivity and must tap
                // again afterwards.
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    showShareDialog();
                } else {
                    startActivity(LoginActivity.newIntent(this));
                }
                break;

            default:
                break;
        }
    }

    public void showShareDialog() {
        // No dialog is built or shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Built once and reused, so the items are added a single time; later taps only show it
        // again.
        if (shareDialog == null) {
            MenuDialog.Builder builder = new MenuDialog.Builder(this);
            builder.setLayoutRes(R.layout.dialog_phone_layout);
            shareDialog = builder.create();
            shareDialog.addItemByRes(Menu.NONE, R.string.share_qq,
                    v -> onQqShareClick(v), Menu.NONE);
            shareDialog.addItemByRes(Menu.NONE, R.string.share_timeline,
                    v -> onWeChatShareClick(v), Menu.NONE);
            shareDialog.addItemByRes(Menu.NONE, R.string.share_moments,
                    v -> onTimelineShareClick(v), Menu.NONE);
            shareDialog.addItemByRes(Menu.NONE, R.string.share_sina_weibo,
                    v -> onWeiboShareClick(v), Menu.NONE);

            // The cancel item is given no listener.
            shareDialog.addItem(R.string.dialog_cancel, null, 2);
        }
        // Avoids a second show call while the dialog is already visible.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    final void onQqShareClick(View v) {
        shareToQq();
    }

    void onWeChatShareClick(View v) {
        shareToWeChat();
    }

    void onTimelineShareClick(View v) {
        shareToTimeline();
    }

    void onWeiboShareClick(View v) {
        shareToWeibo();
    }

    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private void shareToQq() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("MOkA竞拍");
        // An image is attached only if the feed has at least one image; the first image's URL gets
        // the fixed suffix appended as it is.
        if (feeds.getFeedInfo().getImg_urls() != null && feeds.getFeedInfo().getImg_urls().size() > 0) {
        sp.setImageUrl(feeds.getFeedInfo().getImg_urls().get(0).getUrl() + "@120w_1o");
        }
        sp.setText(feeds.getFeedInfo().getAuction_description());
        // The QQ share carries its link as the title URL, while the two WeChat variants below use
        // setUrl with SHARE_WEBPAGE.
        sp.setTitleUrl(ShareUrls.getAuctionShareUrl(feeds.getFeedInfo().getId()));
        QQShareUtil.share(this, sp, null);
    }

    private void shareToWeChat() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("MOkA竞拍");
        if (feeds.getFeedInfo().getImg_urls() != null && feeds.getFeedInfo().getImg_urls().size() > 0) {
        sp.setImageUrl(feeds.getFeedInfo().getImg_urls().get(0).getUrl() + "@120w_1o");
        }
        sp.setText(feeds.getFeedInfo().getAuction_description());
        sp.setUrl(ShareUrls.getAuctionShareUrl(feeds.getFeedInfo().getId()));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        WXShareUtil.share(this, sp, null, 1);
    }

    private void shareToTimeline() {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (feeds.getFeedInfo().getImg_urls() != null && feeds.getFeedInfo().getImg_urls().size() > 0) {
        sp.setImageUrl(feeds.getFeedInfo().getImg_urls().get(0).getUrl() + "@120w_1o");
        }
        // The timeline share puts the description into the title after a line break and
        // indentation, and sets no separate text.
        sp.setTitle("MOkA竞拍:\r\n      " + feeds.getFeedInfo().getAuction_description());
        sp.setUrl(ShareUrls.getAuctionShareUrl(feeds.getFeedInfo().getId()));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        WXShareUtil.share(this, sp, null, 2);
    }

    private void shareToWeibo() {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Weibo gets one text made of the prefix, the description and the share URL run together,
        // with no image.
        sp.setText("MOkA竞拍" + feeds.getFeedInfo().getAuction_description() + ShareUrls.getAuctionShareUrl(feeds.getFeedInfo().getId()));
        SinaWeiboShareUtil.share(this, sp, null);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, and the reference is then dropped.
        dismissShareDialog();
        shareDialog = null;

        dismissProgressDialog();
        super.onDestroy();
    }

    public static Intent createIntent(Context context, String title,
                                      Feeds feeds) {
        // Carries the feeds directly; no authod_isid extra is added, so onCreate reads false.
        Intent intent = new Intent(context, AuctionDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("feeds", feeds);
        return intent;
    }

    public static Intent createIntentWithAuthod(Context context, String title,
                                      String authod_id) {
        // Carries only the author id with the flag set true; no feeds extra is added, so ownFeeds
        // starts null.
        Intent intent = new Intent(context, AuctionDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("authod_id", authod_id);
        intent.putExtra("authod_isid",true);
        return intent;
    }
}
