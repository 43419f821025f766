/*
 * Shows a swipeable full-screen gallery of one user's photos, with a title bar and a bottom bar of
 * like, comment, gift and view counts that a tap on a photo slides away or back. Arguments supply
 * the photo list, the start index and either a user or a user id. Each page change redraws the
 * bars from the list entry, then replaces that entry with details fetched from the server. A
 * successful like or unlike sends a broadcast that this fragment's own receiver catches, and the
 * receiver updates the shown photo's count and like users. A more menu shares, saves, deletes or
 * reports the photo, a sent gift plays a flying animation on overlay layers, and a private album
 * stays behind a coin payment dialog until payment succeeds.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.GoldRechangeActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.ReportActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.LikeAddRequest;
import com.melnetro.app.modelcard.request.LikeCancelRequest;
import com.melnetro.app.modelcard.request.MediaInfoRequest;
import com.melnetro.app.modelcard.request.PhotoDeleteRequest;
import com.melnetro.app.modelcard.request.RewardCreateRequest;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.VirtualGift;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.util.GiftRewardDialog;
import com.melnetro.app.modelcard.util.RewardMessageSender;
import com.melnetro.app.modelcard.util.UriPathUtil;
import com.bravinix.library.basicsdk.adapter.ViewPagerAdapter;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.assist.FailReason;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;
import com.bravinix.library.basicsdk.util.PreferenceUtils;
import com.bravinix.library.uicomp.dialog.MenuDialog;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;
import com.bravinix.library.uicomp.widget.photoview.PhotoView;
import com.bravinix.library.uicomp.widget.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own page provider, page listener, photo tap listener and click listener for
 * every button, including the pay dialog's, so onClick dispatches on the view id.
 */
public class PhotoViewFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
                                                           ViewPagerAdapter.PagerViewProvider,
                                                           PhotoViewAttacher.OnPhotoTapListener {

    private ViewPager          viewPager;

    /**
     * Backing list for the pager; requestPhotoInfo replaces entries in place and deletePhoto
     * removes them; after onCreateView it is never null.
     */
    private List<Photo>        photos;
    /**
     * Photo on the pager's current page, re-read from photos by updateInfo; the like, share, save,
     * report and gift actions all act on it.
     */
    private Photo              currentPhoto;
    private User               user;
    /**
     * Start page index from the arguments, used once for setCurrentItem.
     */
    private int                currentIndex;
    /**
     * Owner id from the arguments when isById is set, otherwise left empty, which the reward hint
     * check in onCreateView relies on.
     */
    private String             uid;
    /**
     * Chooses whether the photo owner comes from uid, fetched by requestUserInfo, or from a User
     * passed in the arguments.
     */
    private boolean            isById;
    /**
     * When set, the gift dialog opens as soon as the view is created and the reward hint is
     * skipped.
     */
    private boolean            showReward;

    RelativeLayout             titleBar;
    View                       container;

    /**
     * Hidden state for the bars; toggleBars compares against it to decide whether to show or hide.
     */
    private int                goneVisibility = View.GONE;

    /**
     * Built on first use by showMoreDialog and kept for reuse until onDestroyView.
     */
    private MenuDialog         shareDialog;

    private ViewPagerAdapter   pagerAdapter;
    private TextView           titleText;
    private TextView           likeText;
    private RelativeLayout     likeLayout;
    private TextView           commentText;
    private RelativeLayout     commentLayout;
    private RelativeLayout     amountLayout;
    private TextView           browseCountText;
    private TextView           amountText;
    private TextView           rewardInfoText;
    private ImageButton        leftButton;
    private ImageButton        rightButton;
    private RelativeLayout     nvaiReward;
    RelativeLayout             rewardLayout;
    private ImageView          rewardImageBig;
    private ImageView          flyingImage;

    private TimeFormatUtil     timeFormatter;

    /**
     * Runs the delayed visibility changes posted after the bar animations end.
     */
    Handler                    handler        = new Handler();

    /**
     * Holds the Weibo share pipelines so onDestroyView can unsubscribe them.
     */
    private rx.subscriptions.CompositeSubscription           subscriptions  = new rx.subscriptions.CompositeSubscription();

    /**
     * True while the album is unpaid; getPagerView then requests reduced images and the pay dialog
     * is shown.
     */
    private boolean            privateAlbum;
    private Dialog             albumPayDialog;
    /**
     * Coin price as a string from the arguments; parsed as an int in the pay check and placed into
     * the pay request body.
     */
    private String             needCoin;
    private String             albumId;

    private TranslateAnimation titleBarShowAnim;
    private TranslateAnimation titleBarHideAnim;
    private TranslateAnimation bottomShowAnim;
    private TranslateAnimation bottomHideAnim;

    /**
     * Registered on the activity in onCreateView and unregistered in onDestroyView.
     */
    private LikeChangeReceiver likeChangeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The receiver goes in first, so it is in place before any like request from this fragment
        // can finish and broadcast.
        likeChangeReceiver = new LikeChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE");
        // Registered on the activity rather than the application context, so onDestroyView must
        // unregister it through getActivity().
        getActivity().registerReceiver(likeChangeReceiver, intentFilter);
        timeFormatter = new TimeFormatUtil(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_photo_view, null);
        titleText = (TextView) rootView.findViewById(R.id.tv_title_bar_title);
        rewardLayout = (RelativeLayout) rootView.findViewById(R.id.photo_reward_ll);
        titleText.setTextColor(getResources().getColor(R.color.white));
        Bundle args = getArguments();
        if (null != args) {
            // photo_list is expected to hold an ArrayList of Photo; a missing or empty list
            // becomes a new empty list below.
            photos = (ArrayList<Photo>) args.getSerializable("photo_list");
            currentIndex = args.getInt("default_photo_index");
        }
        if (null == photos || photos.size() == 0) {
            photos = new ArrayList<Photo>();
        }
        // uid starts empty so the reward hint check below can call equals on it even when the
        // owner comes from the arguments.
        uid = "";
        isById = args.getBoolean("is_id", false);
        // On the id path the owner is fetched asynchronously, so the title stays blank until
        // requestUserInfo returns.
        if (isById) {
            uid = args.getString("uid");
            requestUserInfo();
        } else {
            user = (User) args.getSerializable("user");
        }
        showReward = args.getBoolean("is_show_reward", false);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
        // Drops the title bar layout's last child before the bar is restyled.
        titleBar.removeViewAt(titleBar.getChildCount() - 1);
        this.container = rootView.findViewById(R.id.ll_container);
        titleBar.setBackgroundColor(getResources().getColor(R.color.home_tab_buttom_bg));
        // Animations are built before any page exists, so no tap can reach toggleBars without
        // them.
        initAnimations();
        leftButton = (ImageButton) rootView.findViewById(R.id.ib_title_bar_left);
        leftButton.setOnClickListener(this);
        leftButton.setImageResource(R.drawable.title_back_white_selector);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (ImageButton) rootView.findViewById(R.id.ib_title_bar_right);
        rightButton.setImageResource(R.drawable.ic_more_white);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        likeText = (TextView) rootView.findViewById(R.id.tv_like);
        commentText = (TextView) rootView.findViewById(R.id.tv_comment);
        amountText = (TextView) rootView.findViewById(R.id.tv_amount);
        browseCountText = (TextView) rootView.findViewById(R.id.tv_browse_count);
        rewardInfoText = (TextView) rootView.findViewById(R.id.tv_reward_info);
        rewardImageBig = (ImageView) rootView.findViewById(R.id.reward_image_big);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        commentLayout = (RelativeLayout) rootView.findViewById(R.id.comment_rl);
        likeLayout = (RelativeLayout) rootView.findViewById(R.id.like_rl);
        amountLayout = (RelativeLayout) rootView.findViewById(R.id.amount_rl);
        nvaiReward = (RelativeLayout) rootView.findViewById(R.id.nvai_reward);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        amountLayout.setOnClickListener(this);
        // The adapter pulls pages through getPagerView and getPagerViewCount on this fragment.
        pagerAdapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Must come after setAdapter and before requestPhotoInfo and updateInfo, which both read
        // viewPager.getCurrentItem() to pick the photo.
        viewPager.setCurrentItem(currentIndex);
        requestPhotoInfo();
        updateInfo();
        // currentPhoto was just set by updateInfo, so the gift dialog targets the start photo.
        if (showReward) {
            GiftRewardDialog.getInstance(getActivity(), giftListener, "6", currentPhoto.getId())
                    .resetState();
        }
        // The hint is shown only to a logged-in viewer with the hint flag on who is looking at
        // someone else's photos: uid is set and differs from the login id, or the passed user
        // differs from it. Example: login id A with uid B shows the hint; uid A does not.
        if (!showReward && MoKaApplication.getInstance().isLoggedIn()
            && MoKaApplication.getInstance().isShowRewardNvai()) {
            if ((!uid.equals("") && !MoKaApplication.getInstance().getLoginUser().getId().equals(uid))
                || (null != user && !user.getId().equals(
                    MoKaApplication.getInstance().getLoginUser().getId()))) {
                // Waits for layout so amountLayout has a size before showRewardHint captures it as
                // a bitmap.
                amountLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
        // Kept for showRewardHint, which looks up iv_amount in it.
        this.rootView = rootView;
        privateAlbum = args.getBoolean("privatealbum", false);
        needCoin = args.getString("needcoin");
        albumId = args.getString("albumid");
        // The pay dialog opens over the gallery; pages are still built behind it, at reduced size.
        if (privateAlbum) {
            showAlbumPayDialog();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the pay dialog is up, refreshes the login user so the coin balance read by the pay
        // button check includes any recharge made in GoldRechangeActivity.
        if (null != albumPayDialog && albumPayDialog.isShowing()) {
            refreshUserInfo();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Redraws from the new page's list entry, then requests its details. currentPhoto and the
        // bars are refreshed again once that request succeeds.
        updateInfo();
        requestPhotoInfo();
    }

    @Override
    public View getPagerView(ViewGroup container, int position) {
        // Inflated without attaching, then added to the container explicitly with match-parent
        // width and height.
        View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo_view,
                                                              container, false);

        PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
        // Each page forwards taps to onPhotoTap, which toggles both bars.
        photoView.setOnPhotoTapListener(this);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                          ViewGroup.LayoutParams.MATCH_PARENT);
        // For an unpaid album the size appended to the URL is half the screen in each dimension
        // plus an extra suffix; on a 1080x1920 screen that is 540w_960h, against 1080w_1920h for
        // an open album.
        if (privateAlbum) {
            ImageLoader.getInstance().displayImage(
                photos.get(position).getUrl() + "@" + MoKaApplication.screenWidth / 2 + "w_"
                        + MoKaApplication.screenHeight / 2 + "h_1o|50-30bl", photoView,
                GlobalModel.getInst().mDefaultLargeDisplayOptions);

        } else {
            ImageLoader.getInstance().displayImage(
                photos.get(position).getUrl() + "@" + MoKaApplication.screenWidth + "w_"
                        + MoKaApplication.screenHeight + "h_1o", photoView,
                GlobalModel.getInst().mDefaultLargeDisplayOptions);

        }
        return view;
    }

    @Override
    public int getPagerViewCount() {
        // Zero when no photos were passed.
        return photos.size();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        toggleBars();
    }

    private void updateInfo() {
        // Precondition: photos must be non-empty so that the current item index exists in it.
        currentPhoto = photos.get(viewPager.getCurrentItem());
        // The title stays blank until a user is known, for example while requestUserInfo is
        // pending.
        if (null != user) {
            titleText.setText(user.getNickname());
        } else {
            titleText.setText("");
        }
        commentText.setText(this.getString(R.string.comment_count, currentPhoto.getCommentscount()));
        // With no gift count, amountText keeps the text it already had.
        if (currentPhoto.getGoodsCount() != null) {
            amountText.setText("礼物(" + currentPhoto.getGoodsCount() + ")");
        }
        browseCountText.setText(this.getString(R.string.browse_count, currentPhoto.getViewNumber()));
        // When the viewer is logged in and the photo is rewarded, the reward line's visibility is
        // left as it is; in every other case it is hidden.
        if (MoKaApplication.getInstance().isLoggedIn() && currentPhoto.isRewarded()) {
        } else {
            rewardInfoText.setVisibility(View.GONE);
        }
        // Also re-enables the like button, which onClick disables while a request is pending.
        updateLikeButton();
    }

    private void updateLikeButton() {
        // Text colour and icon both follow isLike: red_dark with ic_like_p when liked, black_holo
        // with ic_like_n when not.
        likeText.setText(ProfileIndexFragmentGroup.buildColoredText(currentPhoto.isLike() ? getResources()
                .getColor(R.color.red_dark) : getResources().getColor(R.color.black_holo),
            getString(R.string.like), getString(R.string.like_count, currentPhoto.getLikecount())));
        likeText.setCompoundDrawablesWithIntrinsicBounds(currentPhoto.isLike() ? R.drawable.ic_like_p
                : R.drawable.ic_like_n, 0, 0, 0);
        // Re-enables clicks after onClick disabled them for a pending like or unlike request.
        likeLayout.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.ib_title_bar_left == viewId) {
            getActivity().finish();
        } else if (R.id.ib_title_bar_right == viewId) {
            showMoreDialog();
        } else if (R.id.like_rl == viewId) {
            if (MoKaApplication.getInstance().isLoggedIn()) {
                // Blocks repeat taps; updateLikeButton re-enables the button after a failure, or
                // when the like change broadcast leads to a redraw.
                view.setClickable(false);
                if (currentPhoto.isLike()) {
                    requestCancelLike();
                } else {
                    requestLike();
                }
            } else {
                startActivity(LoginActivity.newIntent(getActivity()));
            }
        } else if (R.id.comment_rl == viewId) {
            try {
                // Opens the detail screen only when the list entry is a FeedInfo; otherwise the
                // cast throws, the exception is swallowed and the tap does nothing.
                startActivity(PhotoDetailActivity.newIntentWithFeed(getActivity(),
                                                                    (FeedInfo) photos
                                                                            .get(viewPager
                                                                                    .getCurrentItem())));
            } catch (Exception e) {
            }

        } else if (R.id.amount_rl == viewId) {
            if (MoKaApplication.getInstance().isLoggedIn()) {
                // On the viewer's own photo the detail screen opens; on anyone else's the gift
                // dialog targets the current page's photo.
                if (UserModel.isMyself(currentPhoto.getUid())) {
                    startActivity(PhotoDetailActivity.newIntentWithFeed(getActivity(),
                                                                        (FeedInfo) photos
                                                                                .get(viewPager
                                                                                        .getCurrentItem())));

                } else {
                    GiftRewardDialog
                            .getInstance(getActivity(), giftListener, "6",
                                         photos.get(viewPager.getCurrentItem()).getId())
                            .resetState();
                }
            } else {
                startActivity(LoginActivity.newIntent(getActivity()));
            }
        } else if (viewId == R.id.btn_pay_coin) {
            if (MoKaApplication.getInstance().isLoggedIn()) {
                // Balance and price are both strings parsed as ints, and a non-numeric value
                // throws NumberFormatException. Example: a balance of 30 against a price of 50
                // shows the recharge prompt, while a balance of 80 pays.
                if (Integer.parseInt(MoKaApplication.getInstance().getLoginUser().getGoldCoin()) < Integer
                        .parseInt(needCoin)) {
                    new MokaDialogBuilder(getActivity())
                            .setMessage("金币不足，请购买").setNegativeButton("取消", null)
                            .setPositiveButton("充值", (dialog, which) -> openGoldRecharge()).show();
                } else {
                    payCoinsForAlbum(albumId, needCoin);
                }
            } else {
                startActivity(LoginActivity.newIntent(getActivity()));
            }
        }

    }

    final void openGoldRecharge() {
        // Passes the title string and the current balance to the recharge screen; on return,
        // onResume refreshes the balance while the pay dialog is up.
        getActivity()
                .startActivity(GoldRechangeActivity.newIntent(getActivity(), getActivity()
                        .getResources().getString(R.string.gold_rechange), MoKaApplication
                        .getInstance().getLoginUser().getGoldCoin()));
    }

    public void toggleBars() {
        // The title bar and the bottom bar are toggled separately, each according to its own
        // current visibility.
        if (PhotoViewFragment.this.titleBar.getVisibility() == goneVisibility) {
            // Visibility is set before the slide-in so the motion is drawn; the show animation's
            // end listener sets it again 50 ms later.
            titleBar.setVisibility(View.VISIBLE);
            titleBar.startAnimation(titleBarShowAnim);
            titleBar.setClickable(true);
            rightButton.setClickable(true);
            leftButton.setClickable(true);
        } else {
            // Marked gone first, then animated out; the hide animation's end listener marks it
            // gone again after 50 ms.
            titleBar.setVisibility(goneVisibility);
            titleBar.startAnimation(titleBarHideAnim);
            rightButton.setClickable(false);
            leftButton.setClickable(false);
        }
        if (container.getVisibility() == goneVisibility) {
            container.setVisibility(View.VISIBLE);
            // rewardLayout follows the bottom container in both directions and shares its
            // animation.
            rewardLayout.setVisibility(View.VISIBLE);
            container.startAnimation(bottomShowAnim);
            rewardLayout.startAnimation(bottomShowAnim);
            likeLayout.setClickable(true);
            commentLayout.setClickable(true);
        } else {
            container.setVisibility(goneVisibility);
            rewardLayout.setVisibility(goneVisibility);
            container.startAnimation(bottomHideAnim);
            rewardLayout.startAnimation(bottomHideAnim);
            // Like and comment stop taking clicks while the bottom bar is hidden; amountLayout
            // keeps its click state.
            likeLayout.setClickable(false);
            commentLayout.setClickable(false);
        }
    }

    private void initAnimations() {
        // Slides in from one bar height above its place: Y goes from -1 to 0 relative to its own
        // size, over 50 ms.
        titleBarShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                  Animation.RELATIVE_TO_SELF, 0,
                                                  Animation.RELATIVE_TO_SELF, -1,
                                                  Animation.RELATIVE_TO_SELF, 0);
        titleBarShowAnim.setDuration(50);
        // Fill settings hold the end position after the animation, so a hidden bar stays off its
        // place instead of snapping back.
        titleBarShowAnim.setFillAfter(true);
        titleBarShowAnim.setFillEnabled(true);
        titleBarShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-applies visibility 50 ms after the slide ends.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        titleBar.setVisibility(View.VISIBLE);

                    }
                }, 50);

            }
        });

        // Reverse of the show animation: slides up by one bar height.
        titleBarHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                  Animation.RELATIVE_TO_SELF, 0,
                                                  Animation.RELATIVE_TO_SELF, 0,
                                                  Animation.RELATIVE_TO_SELF, -1);
        titleBarHideAnim.setDuration(50);
        titleBarHideAnim.setFillAfter(true);
        titleBarHideAnim.setFillEnabled(true);
        titleBarHideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(this::hideTitleBar, 50);
            }

            void hideTitleBar() {
                titleBar.setVisibility(goneVisibility);
            }
        });

        // The bottom bar starts three times its own height lower than its place and slides up to
        // it.
        bottomShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                Animation.RELATIVE_TO_SELF, 0,
                                                Animation.RELATIVE_TO_SELF, 3,
                                                Animation.RELATIVE_TO_SELF, 0);
        bottomShowAnim.setDuration(50);
        bottomShowAnim.setFillAfter(true);
        bottomShowAnim.setFillEnabled(true);
        bottomShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(this::showBottomBar, 50);
            }

            void showBottomBar() {
                container.setVisibility(View.VISIBLE);
                rewardLayout.setVisibility(View.VISIBLE);
            }
        });

        // Slides down by three times its own height.
        bottomHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                Animation.RELATIVE_TO_SELF, 0,
                                                Animation.RELATIVE_TO_SELF, 0,
                                                Animation.RELATIVE_TO_SELF, 3);
        bottomHideAnim.setDuration(50);
        bottomHideAnim.setFillAfter(true);
        bottomHideAnim.setFillEnabled(true);
        bottomHideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unlike the other end listeners, this one sets visibility at once instead of
                // posting through the handler.
                container.setVisibility(goneVisibility);
                rewardLayout.setVisibility(goneVisibility);

            }
        });
    }

    private void requestLike() {
        // Likes the current page's photo; onLikeResult is passed as the callback, and execute
        // sends the request.
        LikeAddRequest request = new LikeAddRequest("6", photos.get(
            viewPager.getCurrentItem()).getId());
        MokaHttpResponseHandler mhrh = new MokaHttpResponseHandler(request,
                this::onLikeResult);
        MokaRestClient.execute(request);
    }

    void onLikeResult(BasicResponse response) {
        // Drops results that arrive after the fragment has left its activity.
        if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        if (response.status == 0) {
            // Success does not touch currentPhoto here; the type "1" broadcast reaches
            // LikeChangeReceiver, which applies the change and redraws.
            sendNetworkChangeBroadcast();
            sendLikeChangeBroadcast("1", currentPhoto.getId());

            // A server message, when present, replaces the default success toast.
            if (TextUtils.isEmpty(response.msg)) {
                Toast.makeText(getActivity(),
                               getActivity().getString(R.string.toast_success_msg_add_like),
                               Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
            // On failure the photo state is left unchanged and the like button is re-enabled.
            updateLikeButton();
        }
    }

    private void requestCancelLike() {
        // Mirror of requestLike for unliking; the result goes to onCancelLikeResult.
        LikeCancelRequest request = new LikeCancelRequest("6", photos.get(
            viewPager.getCurrentItem()).getId());
        MokaHttpResponseHandler mhrh = new MokaHttpResponseHandler(request,
                this::onCancelLikeResult);
        MokaRestClient.execute(request);
    }

    void onCancelLikeResult(BasicResponse response) {
        if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        if (response.status == 0) {
            sendNetworkChangeBroadcast();
            // Type "2" makes applyLikeChange remove the login user and lower the count.
            sendLikeChangeBroadcast("2",
                                    currentPhoto.getId());

            if (TextUtils.isEmpty(response.msg)) {
                Toast.makeText(getActivity(),
                               getActivity().getString(R.string.toast_success_msg_cancel_like),
                               Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
            updateLikeButton();
        }
    }

    /**
     * Applies a like ("1") or an unlike ("2") to currentPhoto locally; any other action only
     * redraws.
     */
    void applyLikeChange(String action) {
        // Creating the list up front means the add and the search below never meet null.
        if (currentPhoto.getLikeUsers() == null) {
            currentPhoto.setLikeUsers(new ArrayList<User>());
        }
        if ("1".equals(action)) {

            // The login user is inserted at the front of the like users.
            currentPhoto.getLikeUsers().add(0, MoKaApplication.getInstance().getLoginUser());
            // The count is stored as a string: empty becomes "1", otherwise it is parsed and
            // incremented, so "7" becomes "8". A non-numeric count throws NumberFormatException.
            if (TextUtils.isEmpty(currentPhoto.getLikecount())) {
                currentPhoto.setLikecount("1");
            } else {
                currentPhoto.setLikecount(String.valueOf(Integer.valueOf(currentPhoto.getLikecount())
                        + 1));
            }
            currentPhoto.setLike(true);
        } else if ("2".equals(action)) {

            // Removes only the first entry whose id matches the login user.
            User removeUser = null;
            for (User user : currentPhoto.getLikeUsers()) {
                if (user.getId().equals(MoKaApplication.getInstance().getLoginUser().getId())) {
                    removeUser = user;
                    break;
                }
            }
            if (removeUser != null) {
                currentPhoto.getLikeUsers().remove(removeUser);

            }
            // An empty count becomes "0"; otherwise it is decremented, so "8" becomes "7".
            if (TextUtils.isEmpty(currentPhoto.getLikecount())) {
                currentPhoto.setLikecount("0");
            } else {
                currentPhoto.setLikecount(String.valueOf(Integer.valueOf(currentPhoto.getLikecount())
                        - 1));
            }
            currentPhoto.setLike(false);
        }
        // The redraw also re-enables the like button.
        updateInfo();
    }

    @Override
    public void onDestroyView() {
        if (likeChangeReceiver != null) {
            getActivity().unregisterReceiver(likeChangeReceiver);
        }
        // Cleared after unregistering, so the receiver is not reused.
        likeChangeReceiver = null;
        dismissShareDialog();
        shareDialog = null;
        if (null != albumPayDialog && albumPayDialog.isShowing()) {
            albumPayDialog.dismiss();
        }
        albumPayDialog = null;
        // Unsubscribes pending Weibo share work so its results are no longer delivered.
        subscriptions.unsubscribe();
        super.onDestroyView();
    }

    /**
     * Receives like change broadcasts sent through the application context, whether this fragment
     * or another sender with the same action sent them.
     */
    class LikeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE".equals(action)) {
                String type = intent.getStringExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_TYPE");
                String id = intent.getStringExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_ID");
                // Applies only when the broadcast id matches the photo now on screen; any other
                // page gets fresh data from requestPhotoInfo when it is selected.
                if (currentPhoto.getId().equals(id)) {
                    applyLikeChange(type);
                }
            }
        }
    }

    private void deletePhoto() {
        // Captured now so the callback removes the entry that was on screen when delete was
        // chosen, even if the user has swiped since.
        final int position = viewPager.getCurrentItem();
        // With nothing to delete, the screen simply closes.
        if (photos.size() <= 0) {
            getActivity().finish();
        } else {
            PhotoDeleteRequest request = new PhotoDeleteRequest(photos.get(viewPager.getCurrentItem())
                    .getId(), MoKaApplication.getInstance().getLoginUser().getId());
            MokaHttpResponseHandler mhrh = new MokaHttpResponseHandler(request,
                    new BasicResponse.APIFinishCallback() {

                        @Override
                        public void OnRemoteApiFinish(BasicResponse response) {
                            if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
                                return;
                            }

                            if (response.status == 0) {
                                // Removes the entry and refreshes the pager, then broadcasts the
                                // removed index in the photo_list_delete_id extra.
                                photos.remove(position);
                                pagerAdapter.notifyDataSetChanged();
                                Intent intent = new Intent("com.melnetro.app.modelcard.MOKA_PHOTO_LOCAL_CHANGE");
                                intent.putExtra("photo_list_delete_id", position);
                                getActivity().getApplicationContext().sendBroadcast(intent);
                                Toast.makeText(getActivity(), R.string.toast_success_msg_delete,
                                               Toast.LENGTH_SHORT).show();
                                // Deleting the last photo closes the screen.
                                if (photos.size() <= 0) {
                                    getActivity().finish();
                                }
                            } else {
                                Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
            MokaRestClient.execute(request);
        }

    }

    /**
     * Signals that photo data changed; sent after a successful like, an unlike, or a photo detail
     * refresh.
     */
    private void sendNetworkChangeBroadcast() {
        Intent intent = new Intent("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_NETWORK_CHANGE");
        getActivity().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Carries the type ("1" like, "2" unlike) and the photo id; sent through the application
     * context so this fragment's receiver and any other registered one get it.
     */
    private void sendLikeChangeBroadcast(String type, String id) {
        Intent intent = new Intent("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE");
        intent.putExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_TYPE", type);
        intent.putExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_LIKE_CHANGE_ID", id);
        getActivity().getApplicationContext().sendBroadcast(intent);
    }

    private void requestUserInfo() {
        // Only the isById path calls this, so resolveTargetUserId returns uid here.
        UserProfileRequest request = new UserProfileRequest(resolveTargetUserId());
        MokaHttpResponseHandler mhrh = new MokaHttpResponseHandler(request,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
                            return;
                        }
                        // The result is dropped when logged out, so on the id path the title stays
                        // blank for logged-out viewers.
                        if (!MoKaApplication.getInstance().isLoggedIn()) {
                            return;
                        }
                        if (response.status == 0) {
                            UserProfileRequest.UserProfileResponse profileResponse =
                                    (UserProfileRequest.UserProfileResponse) response;
                            // Setting user and redrawing fills the title with the nickname.
                            user = profileResponse.user;
                            updateInfo();
                        } else {
                            Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        MokaRestClient.execute(request);
    }

    private void requestPhotoInfo() {
        // Captured so the response replaces the entry that was requested, even after the user has
        // swiped to another page.
        final int position = viewPager.getCurrentItem();
        MediaInfoRequest request = new MediaInfoRequest("6", photos.get(
            viewPager.getCurrentItem()).getId());
        MokaHttpResponseHandler mhrh = new MokaHttpResponseHandler(request,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
                            return;
                        }
                        if (response.status == 0) {
                            MediaInfoRequest.MediaInfoResponse mediaResponse =
                                    (MediaInfoRequest.MediaInfoResponse) response;
                            // The response's feedInfo replaces the list entry, then updateInfo
                            // redraws from whichever page is current.
                            photos.set(position, mediaResponse.feedInfo);
                            updateInfo();
                            sendNetworkChangeBroadcast();
                        } else {
                            Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        MokaRestClient.execute(request);
    }

    private void showMoreDialog() {
        if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        // The menu is built once and cached, so its items are fixed when it first opens, including
        // the delete entry that depends on the owner of the photo shown at that moment.
        if (shareDialog == null) {
            MenuDialog.Builder builder = new MenuDialog.Builder(
                    getActivity());
            builder.setLayoutRes(R.layout.dialog_phone_layout);
            shareDialog = builder.create();
            shareDialog.addItemByRes(0, R.string.share_moments,
                                     this::onShareToWechatTimeline, 0);
            shareDialog.addItemByRes(0, R.string.share_timeline,
                                     this::shareToWechatFriend, 0);
            shareDialog.addItemByRes(0, R.string.share_qq, this::shareToQq, 0);
            shareDialog.addItemByRes(0, R.string.share_sina_weibo,
                                     this::shareToSinaWeibo, 0);
            shareDialog.addItemByRes(0, R.string.dialog_save_photo,
                                     this::onSaveClick, 0);
        if (UserModel.isMyself(currentPhoto.getUid())) {
            shareDialog.addItemByRes(0, R.string.dialog_delete,
                                     this::onDeleteClick, 0);
        }
            shareDialog.addItemByRes(0, R.string.report, this::onReportClick, 0);
            shareDialog.addItem(R.string.dialog_cancel, null, 2);
        }
        // Prevents a second show on repeated taps.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Shares the current photo's URL through WXShareUtil with target 2; shareToWechatFriend
     * differs only in passing 1.
     */
    final void onShareToWechatTimeline(View v) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setImageUrl(currentPhoto.getUrl());
        params.setShareType(2);
        WXShareUtil.share(getActivity(), params, null, 2);
    }

    final void shareToWechatFriend(View v) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setImageUrl(currentPhoto.getUrl());
        params.setShareType(2);
        WXShareUtil.share(getActivity(), params, null, 1);
    }

    final void shareToQq(View v) {
        Platform.ShareParams params = new Platform.ShareParams();
        // The QQ share takes the image URL without a share type.
        params.setImageUrl(currentPhoto.getUrl());
        QQShareUtil.share(getActivity(), params, null);
    }

    final void shareToSinaWeibo(View v) {
        // load the image off the main thread, store it in the gallery, then share its file path
        subscriptions
        .add(rx.Observable.create(this::loadShareImage)
            .subscribeOn(rx.schedulers.Schedulers.newThread())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .map(this::saveBitmapToMediaStore)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::shareImageToSinaWeibo));
    }

    /**
     * Runs on the new thread chosen by subscribeOn and emits a single bitmap without completing
     * the stream.
     */
    void loadShareImage(rx.Subscriber subscriber) {
        subscriber.onNext(ImageLoader.getInstance().loadImageSync(currentPhoto.getUrl()));
    }

    private void shareImageToSinaWeibo(String picTempPath) {
        // A null path, which comes from a failed save, skips the share.
        if (picTempPath != null) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText("照片分享");
            params.setImagePath(picTempPath);
            SinaWeiboShareUtil.share(getActivity(), params, null);
        }

    }

    final void onSaveClick(View v) {
        saveToAlbum();
    }

    final void onDeleteClick(View v) {
        deletePhoto();
    }

    void onReportClick(View v) {
        if (MoKaApplication.getInstance().isLoggedIn()) {
            // Reporting needs login; the report type 2, the photo id, the owner's nickname (empty
            // when unknown) and the owner id are passed.
            startActivity(ReportActivity.createIntent(getActivity(), 2,
                                                      currentPhoto.getId(),
                                                      null != user ? user.getNickname() : "",
                                                      resolveTargetUserId()));
        } else {
            startActivity(LoginActivity.newIntent(getActivity()));
        }
    }

    /**
     * Runs in the Weibo pipeline's map step, which observeOn places on the main thread. Inserts
     * the bitmap into MediaStore with a title of "Moka_" plus a timestamp, then turns the returned
     * content URI into a file path.
     */
    String saveBitmapToMediaStore(Object bitmap) {
        String saveImgPath = null;
        try {
            String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                                                  (Bitmap) bitmap,
                                                  "Moka_"
                                                          + timeFormatter
                                                                  .getDateYYMMDDHHMMSSsss(System
                                                                          .currentTimeMillis()),
                                                  "");
            // An empty or missing URI leaves the result null; so does any exception, which is
            // caught below.
            if (null == url || url.trim().length() == 0) {
                Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();

            } else {
                saveImgPath = UriPathUtil.getFilePathFromUri(Uri.parse(url), getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveImgPath;
    }

    private void saveToAlbum() {
        // Loads asynchronously through ImageLoader; saving happens in the completion callback.
        ImageLoader.getInstance().loadImage(currentPhoto.getUrl(),
            new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
                        return;
                    }
                    try {
                        String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                                                              loadedImage, "Moka_"
                                                                      + timeFormatter
                                                                              .getDateYYMMDDHHMMSSsss(System
                                                                                      .currentTimeMillis()),
                                                              "");
                        if (null == url || url.trim().length() == 0) {
                            Toast.makeText(getActivity(),
                                           R.string.toast_failed_msg_save_photo,
                                           Toast.LENGTH_SHORT).show();
                        } else {
                            // Asks the media scanner to index the inserted item so it shows up in
                            // the gallery.
                            Intent intent = new Intent(
                                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            getActivity().sendBroadcast(intent);
                            Toast.makeText(getActivity(), R.string.toast_success_msg_save_photo,
                                           Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.toast_failed_msg_save_photo,
                                       Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                // Cancelled loads are ignored; load failures are not overridden here, so they
                // produce no toast.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {}

            });
    }

    private void dismissShareDialog() {
        if (null != shareDialog) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }

        }
    }

    /**
     * Falls back to an empty string when uid or user is null.
     */
    private String resolveTargetUserId() {
        if (isById) {
            return uid == null ? "" : uid;
        } else {
            return user == null ? "" : user.getId();
        }
    }

    /********* if reward *********/
    Bitmap amountBitmap;

    private View rootView;

    /**
     * Runs after a gift is sent from GiftRewardDialog: messages the owner, then plays the gift
     * animation.
     */
    private GiftRewardDialog.RewardListener giftListener = new GiftRewardDialog.RewardListener() {

        @Override
        public void onRewardSent(final VirtualGift gift) {
            RewardMessageSender.sendRewardMessage(resolveTargetUserId(), currentPhoto.getId(),
                                                  gift.getVgoods_name(), "2");
            // Cleared first so the previous gift is not shown while the new image loads.
            rewardImageBig.setImageBitmap(null);
            rewardImageBig.setVisibility(View.VISIBLE);
            // Requests the gift image at rewardImageBig's current pixel size, for example
            // 300w_300h for a 300x300 view.
            ImageLoader.getInstance().displayImage(
                gift.getVgoods_img() + "@" + rewardImageBig.getWidth() + "w_"
                        + rewardImageBig.getHeight() + "h_1o.png", rewardImageBig,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (getActivity() == null) {
                            return;
                        }
                        // A fresh ImageView for each gift carries the small copy that flies to the
                        // counter.
                        flyingImage = new ImageView(getActivity());
                        // The small image is a square one tenth of the screen width, for example
                        // 108w_108h on a 1080 px wide screen.
                        ImageLoader.getInstance().displayImage(
                            gift.getVgoods_img() + "@" + MoKaApplication.getInstance().screenWidth / 10 + "w_"
                                    + MoKaApplication.getInstance().screenWidth / 10 + "h_1o.png", flyingImage,
                            new SimpleImageLoadingListener() {

                                @Override
                                public void
                                        onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                    int[] location = new int[2];
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // The flight starts at the big image's position in the window.
                                    rewardImageBig.getLocationInWindow(location);
                                    animateRewardFlight(flyingImage, location);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    // If the small image fails, the big one is hidden and neither
                                    // the flight nor the +1 runs.
                                    rewardImageBig.setVisibility(View.INVISIBLE);

                                }
                            });

                    }
                });

        }
    };

    /**
     * Shows the hint overlay with an image of amountLayout drawn into iv_amount; a tap anywhere on
     * the overlay dismisses it.
     */
    public void showRewardHint() {
        nvaiReward.setVisibility(View.VISIBLE);
        nvaiReward.setOnClickListener(this::hideRewardHint);
        ImageView ivAmount = (ImageView) rootView.findViewById(R.id.iv_amount);
        // Captures amountLayout through its drawing cache, which needs the layout already
        // measured; layoutListener makes sure it is.
        amountLayout.setDrawingCacheEnabled(true);
        amountLayout.buildDrawingCache();
        amountBitmap = amountLayout.getDrawingCache();
        amountBitmap = Bitmap.createBitmap(amountBitmap, 0, 0, amountBitmap.getWidth(),
                                           amountBitmap.getHeight());
        amountLayout.destroyDrawingCache();
        ivAmount.setImageBitmap(amountBitmap);
    }

    /**
     * Runs once: it shows the hint on the first layout pass, then unregisters itself.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            showRewardHint();
            amountLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    };

    /**
     * The overlay created most recently; each animation keeps its own final reference, so it
     * removes the right layer.
     */
    private ViewGroup animationLayer;

    void hideRewardHint(View v) {
        // Stores false under isShowRewardNVAI in the app preferences, then hides the overlay.
        PreferenceUtils.putIsShowRewardNVAI(MoKaApplication.getInstance().getPreferences(),
                                            "isShowRewardNVAI", false);
        nvaiReward.setVisibility(View.GONE);
    }

    /**
     * Moves the view from startLocation to just above the gift counter on an overlay layer over
     * the whole window. When it ends, both gift images are hidden, the layer is removed and the +1
     * runs.
     */
    private void animateRewardFlight(final View view, int[] startLocation) {
        if (getActivity() == null) {
            return;
        }
        animationLayer = null;
        animationLayer = createOverlayLayer();
        final ViewGroup flightLayer = animationLayer;
        animationLayer.addView(view);
        View positionedView = positionView(view, startLocation);
        int[] endLocation = new int[2];
        amountText.getLocationInWindow(endLocation);
        // Offsets are relative to the start point. Example: a start of (100, 800) and amountText
        // at (600, 1500) with height 40 give toX 500 and toY 660, ending one counter height above
        // it.
        int toX = endLocation[0] - startLocation[0];
        int toY = endLocation[1] - amountText.getHeight() - startLocation[1];
        TranslateAnimation translateAnimationX;

        // X moves linearly while Y accelerates, so together they trace a curved path.
        translateAnimationX = new TranslateAnimation(0.0F, toX, 0.0F, 0.0F);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY;

        translateAnimationY = new TranslateAnimation(0.0F, 0.0F, 0.0F, toY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // Passing false keeps each child's own interpolator; setDuration on the set gives both 800
        // ms.
        AnimationSet set = new AnimationSet(false);
        // Without fill after, the view would return to its start, but onAnimationEnd hides it.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);
        positionedView.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                if (getActivity() == null) {
                    return;
                }
                view.setVisibility(View.GONE);
                removeOverlayLayer(flightLayer);
                rewardImageBig.setVisibility(View.GONE);
                showPlusOneAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                // The view becomes visible only when the motion starts.
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Adds a full-window transparent LinearLayout to the decor view, so animated views draw above
     * the whole screen.
     */
    private ViewGroup createOverlayLayer() {
        ViewGroup contentView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout layer = new LinearLayout(getActivity());
        layer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Every layer gets the same id, Integer.MAX_VALUE; layers are tracked by reference, not by
        // id.
        layer.setId(Integer.MAX_VALUE);
        layer.setBackgroundResource(android.R.color.transparent);
        // Added to the decor view, so window coordinates from getLocationInWindow match the
        // margins positionView sets on this layer.
        contentView.addView(layer);
        return layer;
    }

    private void removeOverlayLayer(final ViewGroup layer) {
        final ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) {
            // Posted so the removal runs after the current pass; callers are animation end
            // callbacks that run while views draw.
            parent.post(() -> parent.removeView(layer));
        }
    }

    /**
     * Places the view's top-left corner at the given window coordinates by using them as margins
     * in a wrap-content layout.
     */
    private View positionView(View view, int[] location) {
        int leftMargin = location[0];
        int topMargin = location[1];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Floats a "+1" up from the horizontal centre of amountText, then increments the number in its
     * label.
     */
    private void showPlusOneAnimation() {
        int[] location = new int[2];
        amountText.getLocationInWindow(location);
        // Example: a counter at x 600 that is 80 px wide starts the text at x 640.
        location[0] = location[0] + amountText.getWidth() / 2;

        final TextView textView = new TextView(getActivity());
        textView.setText("+1");
        textView.setTextColor(Color.parseColor("#f45460"));
        animationLayer = null;
        animationLayer = createOverlayLayer();
        final ViewGroup plusOneLayer = animationLayer;
        animationLayer.addView(textView);
        View positionedView = positionView(textView, location);

        int toX = 0;
        // Rises by the counter height plus the text height, for example 40 + 30 = 70 px up.
        int toY = -(amountText.getHeight() + textView.getHeight());
        TranslateAnimation translateAnimationX;
        translateAnimationX = new TranslateAnimation(0.0F, toX, 0.0F, 0.0F);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY;

        translateAnimationY = new TranslateAnimation(0.0F, 0.0F, 0.0F, toY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // Half a second, shorter than the 800 ms flight that comes before it.
        set.setDuration(500);
        positionedView.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                textView.setVisibility(View.GONE);
                removeOverlayLayer(plusOneLayer);
                if (amountText != null) {
                    String amountStr = amountText.getText().toString().trim();
                    // the text has the form 礼物(count)
                    String countStr = amountStr.substring(3, amountStr.length() - 1);
                    // Example: "礼物(12)" gives substring(3, 5) = "12", written back as 13. A label
                    // not in that form makes parseInt throw.
                    int amountInt = Integer.parseInt(countStr);
                    amountInt = amountInt + 1;
                    amountText.setText("礼物(" + amountInt + ")");
                }

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {

            }
        });
    }

    /***************** if private album, show pay dialog *******************/
    @SuppressWarnings("deprecation")
    private void showAlbumPayDialog() {
        // Built once and kept in albumPayDialog; later calls only show it.
        if (albumPayDialog == null) {
            albumPayDialog = new Dialog(this.getActivity(), R.style.TransparentDialogStyle);
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_album_pay,
                                                                         null);
            TextView tvTip = (TextView) dialogView.findViewById(R.id.tv_tip);
            // The tip shows the number of photos in the list.
            tvTip.setText("查看相册所有大图(" + photos.size() + ")");
            Button btnPayCoin = (Button) dialogView.findViewById(R.id.btn_pay_coin);
            btnPayCoin.setText("支付" + needCoin + "金币开启相册");
            // Pay button clicks reach onClick under btn_pay_coin.
            btnPayCoin.setOnClickListener(this);
            albumPayDialog.setContentView(dialogView);
            Window window = albumPayDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is 80 percent of the display width, for example 864 px on a 1080 px
            // display.
            params.width = (int) (0.8 * display.getWidth());
            window.setAttributes(params);
            // Neither back-cancel nor outside taps close it; the key listener handles back itself.
            albumPayDialog.setCancelable(false);
            albumPayDialog.setCanceledOnTouchOutside(false);
            albumPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first back press dismisses the dialog and finishes the activity;
                    // returning false leaves the event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                        albumPayDialog.dismiss();
                        getActivity().finish();
                    }
                    return false;
                }
            });
        }
        if (!albumPayDialog.isShowing()) {
            albumPayDialog.show();
        }
    }

    private void refreshUserInfo() {
        // Fetches the login user's profile and stores it as the app user, which updates the coin
        // balance the pay check reads; when logged out, nothing happens.
        if (MoKaApplication.getInstance().isLoggedIn()) {
            UserProfileRequest request = new UserProfileRequest(MoKaApplication.getInstance()
                    .getLoginUser().getId());
            MokaHttpResponseHandler mhrh = new MokaHttpResponseHandler(request,
                    new BasicResponse.APIFinishCallback() {

                        @Override
                        public void OnRemoteApiFinish(BasicResponse response) {
                            if (null == getActivity() || getActivity().isFinishing()
                                || !isAdded()) {
                                return;
                            }
                            if (!MoKaApplication.getInstance().isLoggedIn()) {
                                return;
                            }
                            if (response.status == 0) {
                                UserProfileRequest.UserProfileResponse profileResponse =
                                        (UserProfileRequest.UserProfileResponse) response;
                                MoKaApplication.getInstance().setUser(profileResponse.user);
                            } else {
                                Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
            MokaRestClient.execute(request);
        }

    }

    private void payCoinsForAlbum(String albumId, String needCoin) {
        // The JSON body is built by hand; with needCoin "50" it is {"1":0,"2":"0","3":"50"}.
        String sendParameter = "{\"" + 1 + "\":" + "0" + "," + "\"" + 2 + "\":\"" + "0" + "\","
                               + "\"" + 3 + "\":\"" + needCoin + "\"}";
        // Sent as a RewardCreateRequest with "16", the album id and typeTwo.
        RewardCreateRequest rewardCreateRequest = new RewardCreateRequest("16", albumId,
                RewardCreateRequest.typeTwo, sendParameter, null, null);
        MokaHttpResponseHandler mhrh = new MokaHttpResponseHandler(rewardCreateRequest,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
                            return;
                        }
                        // The server message is toasted on success and failure alike.
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                        if (response.status == 0) {
                            // Unlocks only if the dialog is still up: clears privateAlbum so pages
                            // built afterwards request full-size images, then notifies the
                            // adapter.
                            if (null != albumPayDialog && albumPayDialog.isShowing()) {
                                albumPayDialog.dismiss();
                                privateAlbum = false;
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        MokaRestClient.execute(rewardCreateRequest);
    }

}
