/*
 * Shows one album's service page: it loads the album detail, then the publisher's user info, then
 * fills the header, the photo and video list, the publisher block and the counters, while loading
 * the comment list on its own. The album detail arrives first, and its success handler starts the
 * user-info request and calls fillViews; the user-info success handler calls fillViews again, so
 * fillViews has to be safe to run more than once. albumDetail, userInfo and comments start out
 * null and are filled by those callbacks. Click handlers and the share menus read these fields and
 * guard on userInfo where it may still be missing. A comment left on the leave-word screen comes
 * back through onActivityResult, is posted, and the comment list is then reloaded.
 */
package com.melnetro.app.modelcard.activity;

import android.graphics.Color;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.MessageEnable;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.model.entity.comments.FeedComments;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.AddCommentRequest;
import com.melnetro.app.modelcard.request.AlbumDetailRequest;
import com.melnetro.app.modelcard.request.CommentListRequest;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.AccountBindDialog;
import com.melnetro.app.modelcard.util.ChatLoginHelper;
import com.melnetro.app.modelcard.util.MokaJs;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.ListViewInScroller;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;
import com.bravinix.library.uicomp.dialog.MenuDialog;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

import java.util.List;

public class CameraSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key written by createIntent and read back in onCreate; both have to use this same key
     * for the album id to reach the screen.
     */
    private static final String INTENT_ALBUM_ID = "intent_album_id";
    @BindView(R.id.tv_title_bar_title) TextView mTitleView;
    @BindView(R.id.ib_title_bar_left) ImageButton mLeftBtnView;
    @BindView(R.id.ib_title_bar_right) ImageButton mRightBtnView;
    @BindView(R.id.tv_title_bar_right) TextView mRecommedView;
    @BindView(R.id.iv_set_cover) ImageView mCoeverView;
    @BindView(R.id.set_headphoto) ImageView mHeadView;
    @BindView(R.id.tv_name) TextView mAuthName;
    @BindView(R.id.tv_set_type) TextView mSetTypeView;
    @BindView(R.id.tv_set_name) TextView mSetNameView;
    @BindView(R.id.tv_set_price) TextView mSetPriceView;
    @BindView(R.id.tv_set_introduce) TextView mSetIntroduceView;
    @BindView(R.id.iv_photo_num) TextView mPhotoNumView;
    @BindView(R.id.iv_place) TextView mPlaceView;
    @BindView(R.id.iv_time) TextView mTimeView;
    @BindView(R.id.iv_truing) TextView mTruingView;
    @BindView(R.id.list_set_photo) ListViewInScroller mSetPhotoList;
    @BindView(R.id.list_comment_set) ListViewInScroller mCommentListView;
    @BindView(R.id.tv_approve_content) TextView mApproveContentView;
    @BindView(R.id.tv_role) TextView mUserRole;
    @BindView(R.id.ll_bottom) LinearLayout mBootomView;
    @BindView(R.id.btn_set_chat) TextView mSetCharView;
    @BindView(R.id.btn_set_shot) TextView mSetShotView;

    /*crowd*/
    @BindView(R.id.rl_crowd) View mCrowdView;

    /*agent*/
    @BindView(R.id.view_broad) View mBroadView;
    @BindView(R.id.rl_agent) View mAgentView;

    /*words*/
    @BindView(R.id.tv_wodrdnumber) TextView mWordNumberView;
    @BindView(R.id.view_space_reward) View mWordSpaceView;

    /*price desc*/
    @BindView(R.id.tv_pricedese_tip) View mPriceDescView;
    @BindView(R.id.tv_pricedese_tip_line) View mPriceDescViewLine;
    @BindView(R.id.tv_price_introduce) TextView mPriceDesView;

    /*cameralist intro*/
    @BindView(R.id.tv_setdesc_tip) View mSetDescView;
    @BindView(R.id.tv_setdesc_tip_line) View mSetDescViewLine;
    @BindView(R.id.ll_info_viwe) View mInfoView;
    @BindView(R.id.info_xian) View infoDiverView;

    /**
     * Screen metrics cached in onCreate; PhotoAdapter uses widthPixels as the full row width when
     * it sizes each photo.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Null until the detail request succeeds; fillViews, onClick, the share methods and both
     * adapters read it once it has been set.
     */
    private AlbumDetail albumDetail;
    /**
     * Null until the first comment list arrives; CommentAdapter reports zero rows while it is
     * null.
     */
    private List<FeedComments> comments;
    /**
     * Album id taken from the launching intent; used for the detail request, the comment list and
     * the album share link.
     */
    private String albumId;

    private TimeFormatUtil timeFormatter;
    /**
     * Holds the title-bar share menu. The crowd and agent buttons assign it only to show their
     * own menus and clear it right after, and showShareDialog reuses it once it is non-null.
     */
    private MenuDialog shareDialog;

    /**
     * Info for the album's publisher, set by loadUserInfo and refreshUserInfo. While it is null
     * the chat button only shows a wait toast, the crowd and agent buttons do nothing, and
     * showShareDialog shows no menu.
     */
    private UserInfo userInfo;
    private PhotoAdapter photoAdapter;
    private CommentAdapter commentAdapter;

    @BindView(R.id.ll_v_photo) LinearLayout mVPhotoView;
    @BindView(R.id.iv_membericon) ImageView mMemberIcon;
    @BindView(R.id.tv_reward_number) TextView mCommentsNumView;
    @BindView(R.id.tv_buy_number) TextView mBuyNumView;
    @BindView(R.id.tv_see_number) TextView mSeeNumView;
    @BindView(R.id.tv_words_leave) TextView mshowWordView;

    /*agent_crowd*/
    @BindView(R.id.tv_crowd) TextView mTVCrowd;
    @BindView(R.id.btn_crowd) TextView mBtnCrowd;
    @BindView(R.id.tv_agent) TextView mTvAgent;
    @BindView(R.id.btn_agent) TextView mBtnAgent;

    /**
     * Builds the intent that opens this screen for one album; the id is put under INTENT_ALBUM_ID.
     */
    public static Intent createIntent(Context context,String albumId){
        Intent i = new Intent(context,CameraSetActivity.class);
        i.putExtra(INTENT_ALBUM_ID,albumId);
        return i;
    }

    /**
     * Views are bound before initViews touches them. initViews creates commentAdapter before
     * loadComments runs, so onCommentsLoaded always has an adapter to notify.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameraset_show);
        ButterKnife.bind(this);
        albumId = getIntent().getStringExtra(INTENT_ALBUM_ID);
        displayMetrics = getResources().getDisplayMetrics();
        // The formatter is used by CommentAdapter to turn each comment's create time into the text
        // shown in the time view.
        timeFormatter = new TimeFormatUtil(this);
        initViews();
        loadAlbumDetail();
        loadComments();
    }

    /**
     * Wires every clickable view to onClick and attaches the empty comment adapter; all
     * data-dependent visibility is decided later in fillViews.
     */
    private void initViews(){
        mTitleView.setText("在售服务");
        // Gives the cover image the first focus when the page opens, so it is the view that holds
        // focus at start.
        mCoeverView.setFocusable(true);
        mCoeverView.setFocusableInTouchMode(true);
        mCoeverView.requestFocus();

        mHeadView.setOnClickListener(this);

        mSetCharView.setOnClickListener(this);
        mSetShotView.setOnClickListener(this);
        mLeftBtnView.setOnClickListener(this);
        mLeftBtnView.setVisibility(View.VISIBLE);
        mRecommedView.setOnClickListener(this);
        mRecommedView.setVisibility(View.VISIBLE);
        // Only the icon is set here; the edit button becomes visible in fillViews, and only when
        // the publisher is the logged-in user.
        mRightBtnView.setImageResource(R.drawable.camerasetedit);
        mRightBtnView.setOnClickListener(this);
        mBtnCrowd.setOnClickListener(this);
        mBtnAgent.setOnClickListener(this);
        mshowWordView.setOnClickListener(this);
        commentAdapter = new CommentAdapter(this);
        mCommentListView.setAdapter(commentAdapter);
    }

    /**
     * Shows the loading indicator and sends the album detail request. The callback hides the
     * indicator and, on success, stores the detail, starts the user-info request and fills the
     * views.
     */
    private void loadAlbumDetail() {
        showLoading();
        AlbumDetailRequest request = new AlbumDetailRequest(albumId);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override public void OnRemoteApiFinish(BasicResponse basicResponse) {
                // Skips all view work once the activity is finishing, so a late response does not
                // update a closed screen.
                if (this != null && !CameraSetActivity.this.isFinishing()) {
                    hideLoading();
                    // Status 0 is the only value treated as success; any other status shows the
                    // server's msg and leaves albumDetail null.
                    if (basicResponse.status == 0) {
                        AlbumDetailRequest.AlbumDetailResponse response =
                                (AlbumDetailRequest.AlbumDetailResponse) basicResponse;
                        albumDetail = response.detail;
                        // loadUserInfo is started before the first fillViews, and it runs
                        // fillViews again when the info arrives.
                        loadUserInfo();
                        fillViews();
                    } else {
                        Toast.makeText(CameraSetActivity.this, basicResponse.msg, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * Copies albumDetail into the views. It is called after the detail loads and again after the
     * user info loads, so each section sets its own visibility from the current data.
     */
    private void fillViews() {
        // Returns without changes while the detail or its content block is missing, which leaves
        // the layout defaults in place.
        if (albumDetail == null || albumDetail.getCamerSetContent() == null) return;

        /*cameralook 头部*/
        if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getCoverurl())) {
            // The cover URL gets a suffix built from the screen width and half of it: with a
            // screen width of 1080 the request is the cover URL followed by "@1080w_540h_1o".
            ImageLoader.getInstance().displayImage(
                    albumDetail.getCamerSetContent().getCoverurl() +"@"+
                            MoKaApplication.screenWidth +"w_"+MoKaApplication.screenWidth/2 +"h_1o", mCoeverView,
                    GlobalModel.getInst().mDefaultLargeDisplayOptions);
        }
        mSetTypeView.setText(albumDetail.getCamerSetContent().getSettype());
        mSetTypeView.setVisibility(View.VISIBLE);
        mSetNameView.setText(albumDetail.getCamerSetContent().getSetname());
        // The price string is shown after a literal "$", so a price of "300" reads "$300".
        mSetPriceView.setText("$" + albumDetail.getCamerSetContent().getSetprice());

        /*cameralook 介绍*/
        if(StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getSetintroduce().trim())){
            mSetDescView.setVisibility(View.VISIBLE);
            mSetDescViewLine.setVisibility(View.VISIBLE);
            mSetIntroduceView.setVisibility(View.VISIBLE);
            mSetIntroduceView.setText(albumDetail.getCamerSetContent().getSetintroduce());
        }else{
            mSetDescViewLine.setVisibility(View.GONE);
            mSetIntroduceView.setVisibility(View.GONE);
            mSetDescView.setVisibility(View.GONE);
        }

        // The price description, its title and its divider follow the same show-or-hide-together
        // rule as the intro.
        if(StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getPriceDes())){
            mPriceDescView.setVisibility(View.VISIBLE);
            mPriceDesView.setVisibility(View.VISIBLE);
            mPriceDescViewLine.setVisibility(View.VISIBLE);
            mPriceDesView.setText(albumDetail.getCamerSetContent().getPriceDes());
        }else{
            mPriceDescViewLine.setVisibility(View.GONE);
            mPriceDesView.setVisibility(View.GONE);
            mPriceDescView.setVisibility(View.GONE);
        }

        // The info row is shown only when all four values are non-empty; if any one is missing,
        // the whole row and its divider are hidden.
        if(StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getSettotalcont())
                &&StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getSetplace())
                &&StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getSettime())
                &&StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getSettruingcount())){
            mInfoView.setVisibility(View.VISIBLE);
            infoDiverView.setVisibility(View.VISIBLE);
            mPhotoNumView.setText("数量"+albumDetail.getCamerSetContent().getSettotalcont());
            mPlaceView.setText(albumDetail.getCamerSetContent().getSetplace());
            mTimeView.setText("时长"+albumDetail.getCamerSetContent().getSettime());
            mTruingView.setText("精修"+albumDetail.getCamerSetContent().getSettruingcount());
        }else{
            mInfoView.setVisibility(View.GONE);
            infoDiverView.setVisibility(View.GONE);
        }

        // A new PhotoAdapter is built on every fillViews call and replaces the previous one on the
        // list.
        photoAdapter = new PhotoAdapter(albumDetail.getPhotos(), this);
        mSetPhotoList.setAdapter(photoAdapter);

        /*用户*/
        mAuthName.setText(albumDetail.getPublisher().getNickname());
        mUserRole.setText(albumDetail.getPublisher().getUserType()+":");
        ImageLoader.getInstance()
                .displayImage(albumDetail.getPublisher().getHead_pic(), mHeadView,
                        GlobalModel.getInst().mDefaultCircleDisplayOptions);
        // The member icon is shown for any non-empty member value except "0"; the icon image is
        // loaded only when an icon URL is present, otherwise the view keeps whatever image it
        // already has.
        if (StringUtils.isNonEmpty(albumDetail.getPublisher().getMember())
                && !albumDetail.getPublisher().getMember().equals("0")) {
            mMemberIcon.setVisibility(View.VISIBLE);
            if(StringUtils.isNonEmpty(albumDetail.getPublisher().getMemberIconUrl())){
                ImageLoader.getInstance().displayImage(albumDetail.getPublisher().getMemberIconUrl(),
                        mMemberIcon);
            }
        }else{
            mMemberIcon.setVisibility(View.GONE);
        }

        // The approve text and its 'V' block appear only when the publisher has approve content.
        if (StringUtils.isNonEmpty(albumDetail.getPublisher().getApprove_content())) {
            mApproveContentView.setText(albumDetail.getPublisher().getApprove_content());
            mVPhotoView.setVisibility(View.VISIBLE);
        } else {
            /**
             * approve_content 没有内容时，隐藏'V'字。
             */
            mVPhotoView.setVisibility(View.GONE);
        }
        /*判断是否显示编辑按钮*/
        if (UserModel.isMyself(albumDetail.getPublisher().getId())) {
            mRightBtnView.setVisibility(View.VISIBLE);
        }

        // The bottom chat and order bar is hidden when the album's author is the logged-in user;
        // this check uses the author id, while the edit button check above uses the publisher id.
        if(UserModel.isMyself(albumDetail.getAuthorId())){
            mBootomView.setVisibility(View.GONE);
        }else{
            mBootomView.setVisibility(View.VISIBLE);
        }

        //crowd
        if (StringUtils.isNonEmpty(albumDetail.getCrowd().getUrl())) {
            mCrowdView.setVisibility(View.VISIBLE);
            mTVCrowd.setText(albumDetail.getCrowd().getText());
            mBtnCrowd.setText(albumDetail.getCrowd().getButton());
        }

        // The agent row, the divider above it and the spacer are shown together when the agent URL
        // is non-empty.
        if (StringUtils.isNonEmpty(albumDetail.getAgent().getUrl())) {
            mBroadView .setVisibility(View.VISIBLE);
            mAgentView.setVisibility(View.VISIBLE);
            mTvAgent.setText(albumDetail.getAgent().getText());
            mBtnAgent.setText(albumDetail.getAgent().getButton());
            mWordSpaceView.setVisibility(View.VISIBLE);
        }

        // Each counter label is written only when its value is non-empty: a comment count of "12"
        // gives "留言(12)", and an order count of "5" gives "5人购买".
        if(StringUtils.isNonEmpty(albumDetail.getCommentsNumber())){
            StringBuffer comments = new StringBuffer("留言(")
                    .append(albumDetail.getCommentsNumber())
                    .append(")");
            mWordNumberView.setText(comments.toString());
        }
        if(StringUtils.isNonEmpty(albumDetail.getOrderNumber())){
            StringBuffer buyNum = new StringBuffer(albumDetail.getOrderNumber())
                    .append("人购买");
            mBuyNumView.setText(buyNum.toString());
        }

        if(StringUtils.isNonEmpty(albumDetail.getNumPageview())){
            StringBuffer seeNum = new StringBuffer(albumDetail.getNumPageview())
                    .append("人浏览过");
            mSeeNumView.setText(seeNum.toString());
        }

        if(StringUtils.isNonEmpty(albumDetail.getEvaluateNumber())){
            StringBuffer commentNum = new StringBuffer(albumDetail.getEvaluateNumber())
                    .append("人评价");
            mCommentsNumView.setText(commentNum.toString());
        }
    }

    /**
     * Dispatches every click registered in initViews, using the view id.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ib_title_bar_left:
                finish();
                break;
            // Opens the publish screen with the current detail and closes this one, so going back
            // from the editor does not return to this page.
            case R.id.ib_title_bar_right:
                startActivity(CameraSetPublicActivity.createIntent(this,albumDetail));
                finish();
                break;
            case R.id.tv_title_bar_right:
               showShareDialog();
                break;
            // Chat needs a login, then loaded user info with a message-enable block; the trimmed
            // status string then picks one outcome among the four branches below.
            case R.id.btn_set_chat:
                if(MoKaApplication.getInstance().isLoggedIn()){
                    if(userInfo != null && userInfo.getMessageEnable() != null){
                        MessageEnable messageEnable = userInfo.getMessageEnable();
                        String enable = messageEnable.getStatus();
                        // A null or empty status becomes "", which matches no code and falls
                        // through to the toast with the server message.
                        if(TextUtils.isEmpty(enable)){
                            enable = "";
                        }else{
                            enable = enable.trim();
                        }
                        // "6218" opens the account-bind dialog and "6220" opens the buy-member
                        // dialog. "0" and "6219" log into chat and open the conversation, and any
                        // other value shows the status message.
                        if("6218".equals(enable)){
                            AccountBindDialog.getInstance(this, CameraSetActivity::onAccountBound)
                                    .show2();
                        }else if("6220".equals(enable)){
                            // 不能聊天
                            showBuyVipDialog();
                        }else if("0".equals(enable) ||
                                "6219".equals(enable)){
                            // 可以聊天
                            ChatLoginHelper.loginChat();
                            // The chat is opened with the publisher's id, nickname and avatar from
                            // userInfo.
                            startActivity(ChatActivity.newIntent(this, userInfo.getId(),
                                    userInfo.getNickname(), userInfo.getHead_pic()));
                        }else{
                            // 返回错误信息
                            Toast.makeText(this, messageEnable.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Reached when the user info or its message-enable block has not arrived
                        // yet.
                        Toast.makeText(this, "正在加载联系信息，请稍等", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    startActivity(LoginActivity.newIntent(this));
                }
                break;
            case R.id.btn_set_shot:
                // Ordering needs a login; a logged-in user goes to the order screen, which is
                // given the whole album detail.
                if(MoKaApplication.getInstance().isLoggedIn()){
                    startActivity(OrderBuyActivity.createIntent(this,albumDetail));
                }else {
                    startActivity(LoginActivity.newIntent(this));
                }
                break;
            case R.id.set_headphoto:
                startActivity(ProfileIndexActivity.getIntentWithUid(this, albumDetail.getPublisher().getUid()));
                break;
            case R.id.btn_crowd:
                // The crowd share items read userInfo for the image, so the menu is not built
                // until the info has loaded.
                if (userInfo == null) break;
                MenuDialog.Builder crowd = new MenuDialog.Builder(this);
                crowd.setLayoutRes(R.layout.dialog_phone_layout);
                shareDialog = crowd.create();
                // Two share items plus a cancel item; each share item calls the matching crowd
                // share method with the clicked view.
                shareDialog.addItemByRes(0, R.string.share_moments, this::shareCrowdWechat, 0);
                shareDialog.addItemByRes(0, R.string.share_timeline, this::shareCrowdTimeline, 0);
                shareDialog.addItem(R.string.dialog_cancel, null, 2);
                shareDialog.show();
                // Clearing the field stops showShareDialog from finding this crowd menu and
                // showing it in place of its own three-item album menu.
                shareDialog = null;
                break;
            case R.id.btn_agent:
                // Same flow as the crowd button, with the agent share methods behind the two
                // items.
                if (userInfo == null) break;
                MenuDialog.Builder agent = new MenuDialog.Builder(this);
                agent.setLayoutRes(R.layout.dialog_phone_layout);
                shareDialog = agent.create();
                shareDialog.addItemByRes(0, R.string.share_moments, this::shareAgentWechat, 0);
                shareDialog.addItemByRes(0, R.string.share_timeline, this::shareAgentTimeline, 0);
                shareDialog.addItem(R.string.dialog_cancel, null, 2);
                shareDialog.show();
                shareDialog = null;
                break;
            case R.id.tv_words_leave:
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    // Request code 1 is the value onActivityResult checks before it posts the
                    // returned comment.
                    startActivityForResult(LeaveWordActivity.createIntent(this), 1);
                } else {
                    startActivity(LoginActivity.newIntent(this));
                }
                break;

        }
    }

    // Ignores the bind result.
    static void onAccountBound(String result) {}

    /**
     * Shares the crowd link. A share text containing '|' is split into title and body: "Join
     * us|Open now" gives the title "Join us" and the text "Open now". Because the limit is -1,
     * "Join us|" gives an empty body, and parts after a second '|' are dropped.
     */
    final void shareCrowdWechat(View view) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if(albumDetail.getCrowd().getShareText().contains("|")) {
            shareParams.setTitle(albumDetail.getCrowd().getShareText().split("\\|", -1)[0]);
            shareParams.setText(albumDetail.getCrowd().getShareText().split("\\|", -1)[1]);
        }else {
            shareParams.setTitle(albumDetail.getCrowd().getShareText());
            shareParams.setText(albumDetail.getCrowd().getShareText());
        }
        shareParams.setUrl(albumDetail.getCrowd().getUrl());
        shareParams.setImageUrl(userInfo.getHead_pic());
        shareParams.setShareType(4);
        // The Wechat variants pass 2 as the last argument and the Timeline variants pass 1; the
        // share type is 4 in all of these methods.
        WXShareUtil.share(this, shareParams, null, 2);
    }

    /**
     * Unlike shareCrowdWechat, this variant sets no title or text when the share text has no '|'.
     */
    final void shareCrowdTimeline(View view) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if(albumDetail.getCrowd().getShareText().contains("|")) {
            shareParams.setTitle(albumDetail.getCrowd().getShareText().split("\\|", -1)[0]);
            shareParams.setText(albumDetail.getCrowd().getShareText().split("\\|", -1)[1]);
        }
        shareParams.setUrl(albumDetail.getCrowd().getUrl());
        shareParams.setImageUrl(userInfo.getHead_pic());
        shareParams.setShareType(4);
        WXShareUtil.share(this, shareParams, null, 1);
    }

    /**
     * Agent version of the split-and-share flow; it also leaves the title and text unset when
     * there is no '|'.
     */
    final void shareAgentWechat(View view) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if(albumDetail.getAgent().getShareText().contains("|")) {
            shareParams.setTitle(albumDetail.getAgent().getShareText().split("\\|", -1)[0]);
            shareParams.setText(albumDetail.getAgent().getShareText().split("\\|", -1)[1]);
        }
        shareParams.setUrl(albumDetail.getAgent().getUrl());
        shareParams.setImageUrl(userInfo.getHead_pic());
        shareParams.setShareType(4);
        WXShareUtil.share(this, shareParams, null, 2);
    }

    final void shareAgentTimeline(View view) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if(albumDetail.getAgent().getShareText().contains("|")) {
            shareParams.setTitle(albumDetail.getAgent().getShareText().split("\\|", -1)[0]);
            shareParams.setText(albumDetail.getAgent().getShareText().split("\\|", -1)[1]);
        }
        shareParams.setUrl(albumDetail.getAgent().getUrl());
        shareParams.setImageUrl(userInfo.getHead_pic());
        shareParams.setShareType(4);
        WXShareUtil.share(this, shareParams, null, 1);
    }

    /**
     * Lists the comments field. It reads the activity's comments directly, so callers replace the
     * list and then call notifyDataSetChanged.
     */
    class CommentAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public CommentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override public int getCount() {
            // A null list, meaning before the first load or after a failed one, counts as zero
            // rows, so getView is never asked for a row.
            return comments == null ? 0 : comments.size();
        }

        @Override public Object getItem(int i) {
            return comments.get(i);
        }

        @Override public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates item_set_word the first time and stores a holder as the view's tag; recycled
         * views reuse that holder.
         */
        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            final CommentViewHolder holder;

            if (view == null) {
                view = inflater.inflate(R.layout.item_set_word, viewGroup, false);
                holder = CommentViewHolder.from(view);
            } else {
                // A recycled row first has its old avatar cleared, so the previous comment's
                // picture is not shown while the new one loads.
                holder = (CommentViewHolder) view.getTag();
                holder.avatarView.setImageBitmap(null);
                holder.avatarView.destroyDrawingCache();
            }

            // The click listener is set again on every bind, so the avatar opens the profile of
            // the comment now at position i, not the one first bound to the row.
            holder.avatarView.setOnClickListener(clicked -> openProfile(i, clicked));
            ImageLoader.getInstance()
                    .displayImage(comments.get(i).getHead_pic(), holder.avatarView,
                            GlobalModel.getInst().mDefaultCircleDisplayOptions);
            holder.nameView.setText(comments.get(i).getNickname());
            holder.contentView.setText(comments.get(i).getContent());
            holder.timeView.setText(timeFormatter.getDurtionTime(comments.get(i).getCreateline()));
            // Both branches set the icon visibility and the name color, so a recycled row never
            // keeps a member's red name for a non-member.
            if (StringUtils.isNonEmpty(comments.get(i).getMember())&&!comments.get(i).getMember().equals("0")) {
                ImageLoader.getInstance().displayImage(comments.get(i).getMemberIconUrl(),holder.memberIconView);
                holder.nameView.setTextColor(Color.RED);
                holder.memberIconView.setVisibility(View.VISIBLE);
            }else{
                holder.memberIconView.setVisibility(View.GONE);
                holder.nameView.setTextColor(Color.BLACK);
            }
            return view;
        }

        /**
         * Opens the profile of the comment author at position i.
         */
        final void openProfile(int i,View view) {
            startActivity(ProfileIndexActivity.getIntentWithUid(CameraSetActivity.this, comments.get(i).getUid()));
        }
    }

    private static class CommentViewHolder {
        private ImageView vipIconView;
        private ImageView avatarView;
        private ImageView memberIconView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;

        /**
         * Looks up the row's child views once and attaches the holder to the row as its tag, which
         * is how getView finds it again on reuse.
         */
        public static CommentViewHolder from(View v) {
            CommentViewHolder holder = new CommentViewHolder();
            holder.avatarView = (ImageView) v.findViewById(R.id.img_photo);
            holder.vipIconView = (ImageView) v.findViewById(R.id.im_event_v_photo);
            holder.memberIconView =(ImageView)v.findViewById(R.id.iv_member);
            holder.nameView = (TextView) v.findViewById(R.id.tv_name);
            holder.contentView = (TextView) v.findViewById(R.id.tv_comment);
            holder.timeView = (TextView) v.findViewById(R.id.tv_time);
            v.setTag(holder);
            return holder;
        }
    }

    /**
     * Lists the album's photos at full screen width, each with a height taken from its own aspect
     * ratio. The row whose index equals the content's video index doubles as a video player that
     * is started by tapping the photo.
     */
    class PhotoAdapter extends BaseAdapter {

        List<AlbumPhoto> photos;
        Context context;

        @Override public Object getItem(int position) {
            return getPhoto(position);
        }

        public PhotoAdapter(List<AlbumPhoto> photos, Context context) {
            this.photos = photos;
            this.context = context;
        }

        @Override public int getCount() {
            // The count comes straight from the list given to the constructor, which is the
            // album's photo list.
            return photos.size();
        }

        public AlbumPhoto getPhoto(int position) {
            return photos.get(position);
        }

        /**
         * Row ids are the photo ids parsed as long, so they have to be numeric strings.
         */
        @Override public long getItemId(int position) {
            return Long.parseLong(photos.get(position).getId());
        }

        /**
         * Binds one photo row. Rows are recycled through the holder stored in the view's tag, so
         * every field that differs per photo is set again here.
         */
        @Override public View getView(final int i, View v, ViewGroup vg) {
            PhotoViewHolder holder;
            if (v == null) {
                holder = new PhotoViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.list_setshow_photo, null);
                holder.photoView = (ImageView) v.findViewById(R.id.iv_photo);
                holder.titleView = (TextView) v.findViewById(R.id.tv_text);
                holder.progressView = (ProgressBar) v.findViewById(R.id.progress_wait);
                holder.videoView = (VideoView) v.findViewById(R.id.video_view);
                holder.videoIconView = (ImageView) v.findViewById(R.id.iv_video_icon);
                v.setTag(holder);
            } else {
                holder = (PhotoViewHolder) v.getTag();
            }
            holder.titleView.setText(photos.get(i).getTitle());
            // Height scales the photo to the screen width: on a 1080-pixel screen, an 800x600
            // photo gets h = 1080 / 800 * 600 = 810.
            int width = displayMetrics.widthPixels;
            float height = Integer.parseInt(photos.get(i).getHeight());
            float pwidth = Integer.parseInt(photos.get(i).getWidth());
            int h = (int) (width / (pwidth * 1.0f) * height);
            ViewGroup.LayoutParams lp = holder.photoView.getLayoutParams();
            lp.width = width;
            lp.height = h;
            holder.photoView.setLayoutParams(lp);
            // The photo view carries its progress bar as a tag, which lets the load listener below
            // hide the spinner through the view it is given.
            holder.photoView.setTag(holder.progressView);
            // The video icon is hidden on every bind and shown again only for the video row, so
            // recycled rows do not keep it.
            holder.videoIconView.setVisibility(View.GONE);

            // The image URL gets a width suffix, for example "@1080w_1o" on a 1080-pixel screen.
            // When the load finishes, the progress bar stored in the view's tag is hidden.
            ImageLoader.getInstance()
                    .displayImage(photos.get(i).getUrl() + "@" + width + "w_1o",
                            holder.photoView, GlobalModel.getInst().mDefaultLargeDisplayOptions,
                            new SimpleImageLoadingListener() {
                                @Override public void onLoadingComplete(String imageUri, View view,
                                        Bitmap loadedImage) {
                                    ((View) view.getTag()).setVisibility(View.GONE);
                                }
                            });

            // Only the row at videoImgIndex is treated as the video row, and only when both the
            // video URL and the index are present.
            if (StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getVideoUrl()) &&
                    StringUtils.isNonEmpty(albumDetail.getCamerSetContent().getVideoImgIndex()) &&
                    Integer.parseInt(albumDetail.getCamerSetContent().getVideoImgIndex()) == i) {

                ViewGroup.LayoutParams videoParms = holder.videoView.getLayoutParams();
                videoParms.width = width;
                videoParms.height = h;
                holder.videoView.setLayoutParams(lp);
                holder.videoIconView.setVisibility(View.VISIBLE);
                // Tapping the video row's photo starts playback for that row's holder.
                holder.photoView.setOnClickListener(clicked -> playVideo(holder, clicked));
            }
            return v;
        }

        /**
         * Playback starts only while the video view is not visible, so a tap during playback does
         * nothing.
         */
        final void playVideo(PhotoViewHolder holder,View view) {
            if (holder.videoView.getVisibility() != View.VISIBLE) {
                prepareVideo(holder);
                holder.videoView.setVideoURI(Uri.parse(albumDetail.getCamerSetContent().getVideoUrl()));
                holder.videoView.start();
            }
        }

        /**
         * Switches the row to its loading state and attaches the listeners that later swap between
         * poster and video; it runs before setVideoURI so they are in place when playback begins.
         */
        private void prepareVideo(PhotoViewHolder holder) {
            holder.videoIconView.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.videoView.setOnInfoListener((mp, what, extra) -> onVideoInfo(holder, mp, what, extra));
            holder.videoView.setOnCompletionListener(mp -> onVideoCompletion(holder, mp));
            holder.videoView.setOnErrorListener((mp, what, extra) -> onVideoError(holder, mp, what, extra));
        }

        /**
         * When the first video frame renders, the poster photo and the spinner are hidden.
         * Returning false leaves the event for the player's other handling.
         */
        static boolean onVideoInfo(PhotoViewHolder holder,MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                holder.photoView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
            }
            return false;
        }

        /**
         * When playback ends, the row returns to its poster state with the play icon; hiding the
         * video view lets the next tap start playback again.
         */
        static void onVideoCompletion(PhotoViewHolder holder,MediaPlayer mp) {
            holder.videoIconView.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
        }

        /**
         * On an error, the row is restored to its poster state just as on completion. Returning
         * false reports the error as not handled here.
         */
        static boolean onVideoError(PhotoViewHolder holder, MediaPlayer mp, int what, int extra) {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.videoIconView.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Holds one photo row's views; it is stored in the row's tag by PhotoAdapter.getView.
     */
    static class PhotoViewHolder {
        ImageView photoView;
        ProgressBar progressView;
        ImageView videoIconView;
        VideoView videoView;
        TextView titleView;
    }

    /**
     * Posts a comment on this album; the "10" argument matches the one loadComments sends. The
     * result is handled in onCommentPosted.
     */
    private void postComment(String comment) {
        AddCommentRequest request = new AddCommentRequest("10", albumDetail.getAlbumId(), comment, null);
        new MokaHttpResponseHandler(request, this::onCommentPosted);
        MokaRestClient.execute(request);
    }

    /**
     * After a successful post, the whole comment list is fetched again rather than the new comment
     * being added locally.
     */
    private void onCommentPosted(BasicResponse response) {
        if (response.status == 0) {
            loadComments();
        } else {
            Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the comment list for the album id from the intent, passing empty strings for the
     * last two request arguments.
     */
    public void loadComments() {
        CommentListRequest request = new CommentListRequest("10", albumId, "", "");
        new MokaHttpResponseHandler(request, this::onCommentsLoaded);
        MokaRestClient.execute(request);
    }

    /**
     * On success the list is replaced and the adapter is told to redraw; on failure the old list
     * stays and the server message is shown.
     */
    private void onCommentsLoaded(BasicResponse response) {
        if (response.status == 0) {
            comments = ((CommentListRequest.CommentListResponse) response).comments;
            commentAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown when the chat status blocks messaging. The positive button opens the user center
     * through openUcenter.
     */
    private void showBuyVipDialog(){
        new AlertDialog.Builder(this)
                .setView(LayoutInflater.from(this).inflate(R.layout.dialog_chat_limit_buyvip, null))
                .setNegativeButton("取消", null)
                .setPositiveButton("购买会员", this::openUcenter)
                .create().show();
    }

    /**
     * Sets the static browser JavaScript bridge before launching the browser on the logged-in
     * user's user-center URL.
     */
    void openUcenter(DialogInterface dialog, int which){
        MokaBrowser.javascriptBridge = new MokaJs(this);
        startActivity(BrowserActivity.createIntent(this,
                MoKaApplication.getInstance().getLoginUser().getUcUrl(),
                getString(R.string.my_ucenter), "", false));
    }

    /**
     * Fetches the publisher info again when returning to the screen, but only after the first load
     * has finished. This keeps the chat status check in onClick current.
     */
    @Override protected void onResume() {
        super.onResume();
        if (userInfo != null) {
            refreshUserInfo();
        }
    }

    /**
     * Requests the publisher's info for the album's publisher id and registers the subscription
     * with rxManager. On success it stores the result and re-runs fillViews.
     */
    public void loadUserInfo() {
        rxManager.add(RequestFactory.create(UserApi.class)
                .getUserInfo(albumDetail.getPublisher().getId())
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback<UserInfo>() {

                    @Override public void onSuccess(UserInfo response) {
                        userInfo = response;
                        fillViews();
                    }
                }));
    }

    /**
     * Same request as loadUserInfo, but it only replaces userInfo and leaves the views as they
     * are.
     */
    private void refreshUserInfo(){
        rxManager.add(RequestFactory.create(UserApi.class)
                .getUserInfo(albumDetail.getPublisher().getId())
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback<UserInfo>() {

                    @Override public void onSuccess(UserInfo response) {
                        userInfo = response;
                    }
                }));
    }

    /**
     * Builds the three-item album share menu on first use and reuses it afterwards. It shows
     * nothing until the detail and user info have both loaded, because the share methods read
     * both.
     */
    private void showShareDialog() {
        if(!isFinishing() && albumDetail != null && userInfo != null) {
            if (shareDialog == null) {
                MenuDialog.Builder builder = new MenuDialog.Builder(this);
                builder.setLayoutRes(R.layout.dialog_phone_layout);
                shareDialog = builder.create();
                shareDialog.addItemByRes(0, R.string.share_qq,
                        this::shareQQ, 0);
                shareDialog.addItemByRes(0, R.string.share_moments,
                        this::shareWechat, 0);
                shareDialog.addItemByRes(0, R.string.share_timeline,
                        this::shareTimeline, 0);
                shareDialog.addItem(R.string.dialog_cancel, null,
                        2);
            }

            // The isShowing check keeps a second tap from calling show on a menu that is already
            // open.
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * QQ gets the album title, the album share link as the title link, the publisher's avatar as
     * the image, and the intro as the text.
     */
    private void shareQQ(View view) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(albumDetail.getTitle());
        shareParams.setTitleUrl(ShareUrls.getAlbumShareUrl(albumId));
        shareParams.setImageUrl(userInfo.getHead_pic());
        shareParams.setText(albumDetail.getCamerSetContent().getSetintroduce());
        QQShareUtil.share(this, shareParams, null);
    }

    /**
     * Wechat share of the album link with the same title, image and text as the QQ share.
     */
    private void shareWechat(View view) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(albumDetail.getTitle());
        shareParams.setUrl(ShareUrls.getAlbumShareUrl(albumId));
        shareParams.setImageUrl(userInfo.getHead_pic());
        shareParams.setText(albumDetail.getCamerSetContent().getSetintroduce());
        shareParams.setShareType(4);
        WXShareUtil.share(this, shareParams, null, 2);
    }

    /**
     * Same as shareWechat apart from passing 1 instead of 2 as the last argument.
     */
    private void shareTimeline(View view) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(albumDetail.getTitle());
        shareParams.setUrl(ShareUrls.getAlbumShareUrl(albumId));
        shareParams.setImageUrl(userInfo.getHead_pic());
        shareParams.setText(albumDetail.getCamerSetContent().getSetintroduce());
        shareParams.setShareType(4);
        WXShareUtil.share(this, shareParams, null, 1);
    }

    /**
     * Only a successful result for request code 1, the leave-word screen, with data attached, is
     * posted; the comment text is read from the "extra_context" extra.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            postComment(data.getStringExtra("extra_context"));
        }
    }
}
