/*
 * Shows one user's profile page as a fragment group. The page reads either a bare user id or a
 * serialized User from its arguments, fetches the profile from the server on every resume, and
 * binds the result into either a normal header or a member header, followed by album, card,
 * service and icon sections. A broadcast receiver, registered in onCreateView and removed in
 * onDestroyView, rebinds or refetches the profile when the login user changes, logs in, logs out
 * or uploads photos. A single onClick dispatches by view id to following, private messages,
 * private video calls, shoot requests and a complete-account dialog, whose mobile, password and
 * code go through requestAuthCode and submitCompleteAccount. The shared user field is the state
 * that bindUserViews, the adapters, the click handlers and the share templates all read, so it
 * must be set before any of them run.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumListActivity;
import com.melnetro.app.modelcard.activity.AlbumPhotosCoverCreateActivity;
import com.melnetro.app.modelcard.activity.AlbumStyleCreateActivity;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.activity.CameraSetActivity;
import com.melnetro.app.modelcard.activity.EvaluateListActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.MokaCardListActivity;
import com.melnetro.app.modelcard.activity.MokaInfoActivity;
import com.melnetro.app.modelcard.activity.MyShopActivity;
import com.melnetro.app.modelcard.activity.NewSetPublishActivity;
import com.melnetro.app.modelcard.activity.PrivateVideoWaitActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.ProfileTrendActivity;
import com.melnetro.app.modelcard.activity.ShootActivity;
import com.melnetro.app.modelcard.activity.UserFansActivity;
import com.melnetro.app.modelcard.activity.UserFollowActivity;
import com.melnetro.app.modelcard.activity.VideoListActivity;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.app.PhotoView4HeaderActivity;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.MessageEnable;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.FollowRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.PrivatePhoneApi;
import com.melnetro.app.modelcard.request.UnfollowRequest;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.ChatLoginHelper;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.DensityUtil2;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.MokaJs;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.melnetro.app.modelcard.util.ViewRecycler;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.melnetro.app.modelcard.widget.ListViewInScroller;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.assist.FailReason;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;
import com.bravinix.library.uicomp.fragment.FragmentGroup;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;
import com.bravinix.library.uicomp.widget.listview.horizontal.HorizontalListView;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Hosts two child fragments through FragmentGroup: AlbumCardsFragment in the first stub and
 * AlbumPhotosCoverFragment in the second. It also acts as the click listener for its own buttons
 * and for the buttons of the complete-account dialog, and as the item listener for the camera-set
 * list.
 */
public class ProfileIndexFragmentGroup extends FragmentGroup implements View.OnClickListener
  , AdapterView.OnItemClickListener {
  private View requestPhoneView;

  private View privateCallView;

  private Dialog authDialog;// 完善个人信息弹框

  /**
   * Content view of authDialog. It is created fresh in showCompleteAccountDialog, and the
   * dialog-button branches of onClick read it, so those branches assume the dialog has already
   * been built.
   */
  private CompleteAccounView completeAccountView;

  /**
   * mobile, password and authCode hold the values last read from completeAccountView when one of
   * the dialog buttons was pressed.
   */
  private String mobile;

  private String password;

  private String authCode;

  /**
   * bindUserViews reassigns this field, fansCountText, mokaRankLayout and mokaRankText to the
   * views inside whichever header it shows, so the views found in onCreateView are replaced on the
   * first bind.
   */
  private TextView followCountText;// 关注的数量

  private TextView fansCountText;// 全部粉丝数量

  private LinearLayout approveLayout;// 认证布局

  private TextView approveContentText;

  private TextView numText;

  private ImageView memberIcon;

  private ImageView signIcon;

  private TextView mokaRankText;// 我的等级段位

  private LinearLayout mokaRankLayout;// 等级段位布局

  private TextView sexText;// 性别

  private TextView roleText;// 职务

  private TextView regionText;// 地区

  private TextView vipSexText;

  private TextView vipRoleText;

  private TextView vipRegionText;

  private TextView vipConstellationText;

  private TextView vipCountryText;

  private TextView workHistoryText;

  private TextView workStudioText;

  private TextView workIntroductionText;

  /**
   * Used only in id mode, where the arguments carry "uid" instead of a User. It starts as an empty
   * string so that getProfileUserId never returns null.
   */
  private String userId;
  /**
   * Taken from the "is_id" argument. It selects whether getProfileUserId reads userId or the id of
   * user.
   */
  private boolean isIdMode;

  private LinearLayout studioLayout;// 工作室布局

  private LinearLayout historyLayout;// 工作经历布局

  private LinearLayout introductionLayout;// 工作介绍布局

  /**
   * Null until it arrives from the arguments or from fetchUser. It is later replaced by fetch
   * results and by the receiver's copy of the login user. The adapters, onClick and the share
   * methods read it directly.
   */
  User user;

  private UserModel userModel;

  /**
   * Registered on the activity in onCreateView and unregistered in onDestroyView; setting it to
   * null afterwards keeps that unregister from running twice.
   */
  private UserChangeReceiver userReceiver;

  /**
   * Set when the ensure button starts a submit. Only editWatcher clears it, so further presses are
   * ignored until the user edits a field.
   */
  private boolean ensureSubmitting = false;

  /**
   * Set when the get-code button is pressed, even if the number is then rejected. Only editWatcher
   * clears it.
   */
  private boolean authCodeRequesting = false;

  private ViewGroup rootContainer;

  private ListViewInScroller albumListView;

  private ListViewInScroller gotoListView;

  private AlbumAdapter albumAdapter;

  private GotoAdapter gotoAdapter;

  private View noSetView;

  private View noAlbumView;

  private View addSetButton;

  private View addAlbumButton;

  private View addMokaButton;

  private TextView setTitleText;

  private TextView albumTitleText;

  private HorizontalListView iconsListView;

  private IconsAdapter iconsAdapter;

  private View setMoreView;

  private View mokaMoreView;

  private View albumMoreView;

  private ViewGroup albumListContainer;

  private ViewGroup mokaListContainer;

  private ViewGroup setListContainer;

  /**
   * Starts true so that the first onResume binds a User passed in the arguments before the fetch
   * returns. Later resumes skip that bind and rely on fetchUser alone.
   */
  private boolean pendingRefresh = true;
  /**
   * The user's albums of type "3", rebuilt in bindUserViews. This list is the only data source for
   * AlbumAdapter.
   */
  private List<AlbumDetail> cameraSets = new LinkedList<>();
  private ImageView newFansIcon;

  private View profileLayout;

  private View modelInfoLayout;

  /**
   * In the member branch, bindUserViews repoints these model-info fields to the views inside
   * vipBannerView.
   */
  private TextView modelHeightText;

  private TextView modelWeightText;

  private TextView modelMeasureText;

  private TextView phoneButton;

  private ImageView photoImage;
  private ImageView vipPhotoImage;

  private ImageView bannerImage;
  private ImageView vipBannerImage;

  private View normalInfoView;

  private View vipBannerView;

  private LinearLayout vipApproveLayout;

  private TextView vipApproveContentText;

  private TextView vipNumText;

  private ImageView superMemberIcon;

  private ImageView vipSignIcon;

  private TextView changeBannerTipText;// 更换背景提示

  /**
   * Built on the first successful ready-call response and reused after that, so its message stays
   * the confirm text from that first response.
   */
  MokaDialogBuilder videoConfirmDialog;// 确认发起视频弹框

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Kept so that onDestroyView can recycle the whole container.
    rootContainer = container;
    userId = "";
    // Assumes the arguments are non-null. With "is_id" true only "uid" is read; otherwise a
    // serialized User is expected under "user".
    isIdMode = getArguments().getBoolean("is_id", false);
    if (isIdMode) {
      userId = getArguments().getString("uid");
    } else {
      user = (User) getArguments().getSerializable("user");
    }
    ((BaseFragmentGroupActivity) getActivity()).showLoading();
    userModel = new UserModel(getActivity());

    // The receiver listens for four app actions. These include the login broadcast that
    // submitCompleteAccount sends, so a successful account binding reaches this same fragment.
    userReceiver = new UserChangeReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.melnetro.app.modelcard.USER_CHANGED");
    intentFilter.addAction("com.melnetro.app.modelcard.USER_LOGIN");
    intentFilter.addAction("com.melnetro.app.modelcard.USER_LOGOUT");
    intentFilter.addAction("com.melnetro.app.modelcard.ALBUM_PHOTO_UPLOAD_UPDATE");
    getActivity().registerReceiver(userReceiver, intentFilter);
    // Inflated without a parent, so the layout's root layout params are not applied against the
    // container.
    View view = inflater.inflate(R.layout.fragment_profile_index, null);

    photoImage = (ImageView) view.findViewById(R.id.iv_photo);
    vipPhotoImage = (ImageView) view.findViewById(R.id.iv_photo_vip);
    photoImage.setOnClickListener(this);

    approveLayout = (LinearLayout) view.findViewById(R.id.ll_v_photo);
    approveContentText = (TextView) view.findViewById(R.id.tv_approve_content);
    signIcon = (ImageView) view.findViewById(R.id.iv_sign);
    numText = (TextView) view.findViewById(R.id.tv_num);
    memberIcon = (ImageView) view.findViewById(R.id.member);
    bannerImage = (ImageView) view.findViewById(R.id.iv_banner);

    vipPhotoImage = (ImageView) view.findViewById(R.id.iv_photo_vip);
    vipPhotoImage.setOnClickListener(this);
    vipApproveLayout = (LinearLayout) view.findViewById(R.id.ll_v_photo_vip);
    vipApproveContentText = (TextView) view.findViewById(R.id.tv_approve_content_vip);
    vipSignIcon = (ImageView) view.findViewById(R.id.iv_sign_vip);
    vipNumText = (TextView) view.findViewById(R.id.tv_num_vip);
    superMemberIcon = (ImageView) view.findViewById(R.id.iv_photo_superView);
    vipBannerImage = (ImageView) view.findViewById(R.id.iv_banner_vip);

    bannerImage.setFocusable(true);
    bannerImage.setFocusableInTouchMode(true);
    bannerImage.requestFocus();

    vipBannerImage.setFocusable(true);
    vipBannerImage.setFocusableInTouchMode(true);
    vipBannerImage.requestFocus();

    bannerImage.setOnClickListener(this);
    vipBannerImage.setOnClickListener(this);

    changeBannerTipText = (TextView) view.findViewById(R.id.tv_change_banner_tip);
    changeBannerTipText.setOnClickListener(this);
    mokaRankText = (TextView) view.findViewById(R.id.tv_moka_rank);
    mokaRankLayout = (LinearLayout) view.findViewById(R.id.ll_moka_rank);
    mokaRankLayout.setOnClickListener(this);
    sexText = (TextView) view.findViewById(R.id.tv_sex);
    roleText = (TextView) view.findViewById(R.id.tv_role);
    regionText = (TextView) view.findViewById(R.id.tv_region);
    followCountText = (TextView) view.findViewById(R.id.tv_count_follow);// 关注数量
    fansCountText = (TextView) view.findViewById(R.id.tv_count_fans); // 粉丝数量

    vipSexText = (TextView) view.findViewById(R.id.tv_sex_vip);
    vipRoleText = (TextView) view.findViewById(R.id.tv_role_vip);
    vipRegionText = (TextView) view.findViewById(R.id.tv_region_vip);
    vipCountryText = (TextView) view.findViewById(R.id.tv_country_vip);
    vipConstellationText = (TextView) view.findViewById(R.id.tv_xingzuo_vip);

    studioLayout = (LinearLayout) view.findViewById(R.id.tv_personal_studio_layout);
    historyLayout = (LinearLayout) view.findViewById(R.id.tv_personal_history_layout);
    introductionLayout = (LinearLayout) view.findViewById(R.id.tv_personal_introduction_layout);

    // Lists cameraSets through albumAdapter; a row click goes to onItemClick.
    albumListView = (ListViewInScroller) view.findViewById(R.id.lv_list);
    albumListView.setOnItemClickListener(this);
    albumAdapter = new AlbumAdapter();
    albumListView.setAdapter(albumAdapter);

    gotoListView = (ListViewInScroller) view.findViewById(R.id.text_goto_liset);
    // Rows of this list come from the user's second icon list, and a click opens the entry at the
    // clicked position through openSecondIcon.
    gotoListView.setOnItemClickListener((parent, itemView, position, id) -> onGotoItemClick(parent, itemView, position, id));
    gotoAdapter = new GotoAdapter();
    gotoListView.setAdapter(gotoAdapter);

    // The view is cast to TextView but stored in a View field, so only View methods are used on it
    // afterwards.
    addSetButton = (TextView) view.findViewById(R.id.tv_add_est);
    addSetButton.setOnClickListener(this);
    workHistoryText = (TextView) view.findViewById(R.id.tv_work_history);
    workIntroductionText = (TextView) view.findViewById(R.id.tv_work_introduction);
    workStudioText = (TextView) view.findViewById(R.id.tv_work_studio);

    noAlbumView = view.findViewById(R.id.no_album_view);
    noAlbumView.setOnClickListener(this);
    addAlbumButton = view.findViewById(R.id.tv_add_album);
    addAlbumButton.setOnClickListener(this);
    addMokaButton = view.findViewById(R.id.tv_add_moka);
    addMokaButton.setOnClickListener(this);

    profileLayout = view.findViewById(R.id.profile_layout);
    requestPhoneView = view.findViewById(R.id.ll_request_phone);
    requestPhoneView.setOnClickListener(this);
    privateCallView = view.findViewById(R.id.iv_private_call);
    privateCallView.setOnClickListener(this);
    view.findViewById(R.id.profile_message_layout).setOnClickListener(this);
    view.findViewById(R.id.profile_shoot_layout).setOnClickListener(this);
    // The shoot entry and its dashed divider are shown or hidden together, following the
    // server's covenant switch.
    if (Constants.covenantEnabled) {
      view.findViewById(R.id.profile_shoot_dashedline).setVisibility(View.VISIBLE);
      view.findViewById(R.id.profile_shoot_layout).setVisibility(View.VISIBLE);
    } else {
      view.findViewById(R.id.profile_shoot_dashedline).setVisibility(View.GONE);
      view.findViewById(R.id.profile_shoot_layout).setVisibility(View.GONE);
    }

    noSetView = view.findViewById(R.id.no_set_view);

    newFansIcon = (ImageView) view.findViewById(R.id.iv_new_fans);

    setTitleText = (TextView) view.findViewById(R.id.tv_set_title);
    albumTitleText = (TextView) view.findViewById(R.id.tv_album_title);

    iconsListView = (HorizontalListView) view.findViewById(R.id.horizon_listview);
    iconsAdapter = new IconsAdapter();
    iconsListView.setAdapter(iconsAdapter);
    // IconsAdapter.getItemId returns the position, so the id passed to openFirstIcon equals the
    // clicked position; for example, the third icon gives id 2.
    iconsListView.setOnItemClickListener((parent, itemView, position, id) -> onHorizontalIconClick(parent, itemView, position, id));

    setMoreView = view.findViewById(R.id.tv_set_more);
    setMoreView.setOnClickListener(this);
    mokaMoreView = view.findViewById(R.id.tv_moka_more);
    mokaMoreView.setOnClickListener(this);
    albumMoreView = view.findViewById(R.id.tv_album_more);
    albumMoreView.setOnClickListener(this);

    albumListContainer = (ViewGroup) view.findViewById(R.id.album_list);
    setListContainer = (ViewGroup) view.findViewById(R.id.rl_set_list);
    mokaListContainer = (ViewGroup) view.findViewById(R.id.moka_list);

    modelInfoLayout = view.findViewById(R.id.ll_info_model);
    modelHeightText = (TextView) view.findViewById(R.id.tv_model_hight);
    modelWeightText = (TextView) view.findViewById(R.id.tv_model_weight);
    modelMeasureText = (TextView) view.findViewById(R.id.tv_model_sanwei);
    phoneButton = (TextView) view.findViewById(R.id.mBtnPhone);

    normalInfoView = view.findViewById(R.id.info_normal);

    // Exactly one of normalInfoView and vipBannerView is made visible, by bindNormalHeader or
    // bindVipHeader depending on the member value.
    vipBannerView = view.findViewById(R.id.banner_vip);
    return view;
  }

  void onGotoItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Indexes the user's second icon list by list position.
    openSecondIcon(position);
  }

  void onHorizontalIconClick(com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView parent, View view, int position, long id) {
    // The long id is narrowed to an int index into the first icon list; this is safe because ids
    // here are positions.
    openFirstIcon((int) id);
  }

  @Override
  public void onDestroyView() {
    // The receiver is unregistered before views are recycled, so a broadcast arriving during
    // teardown cannot bind into recycled views.
    if (userReceiver != null) {
      getActivity().unregisterReceiver(userReceiver);
    }

    if (completeAccountView != null) {
      // Detaches the watcher from the dialog's fields before the dialog views are recycled; the
      // watcher field itself is then cleared.
      completeAccountView.removeEditWatcher(editWatcher);
      editWatcher = null;
      ViewRecycler.recycleViews(completeAccountView);
    }
    userReceiver = null;
    // Recycles the views in the container handed to onCreateView.
    ViewRecycler.recycleViews(rootContainer);

    System.gc();
    super.onDestroyView();
  }

  /**
   * 授权框输入监听器
   */
  TextWatcher editWatcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Any text change in the dialog clears both in-flight flags. This is the only place they are
      // reset, so after one press of get-code or ensure the next press of that button works only
      // after an edit.
      ensureSubmitting = false;
      authCodeRequesting = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  /**
   * Turns app-wide user broadcasts into rebinds or refetches of this page. It works only while the
   * fragment is attached to a live activity.
   */
  class UserChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Drops broadcasts that arrive after the fragment is detached or while the activity is
      // finishing, since every branch touches the activity or its views.
      if (getActivity() == null || getActivity().isFinishing() || !isAdded() || context == null || intent == null) {
        return;
      }

      if ("com.melnetro.app.modelcard.USER_CHANGED".equals(intent.getAction())) {// 使用其他缓存更新
        // 个人信息
        if (UserModel.isMyself(getProfileUserId())) {
          user = MoKaApplication.getInstance().getLoginUser();
          bindUserViews();
        }
      } else if ("com.melnetro.app.modelcard.USER_LOGIN".equals(intent.getAction())) {
        // On login, the own page rebinds from the cached login user. Another user's page refetches
        // instead, because the follow and blacklist fields seen by the viewer may change after
        // login.
        if (UserModel.isMyself(getProfileUserId())) {
          user = MoKaApplication.getInstance().getLoginUser();
          bindUserViews();
        } else {
          ((BaseFragmentGroupActivity) getActivity()).showLoading();
          fetchUser();
        }
        // fetchUser only starts a request, so on that path user here still holds the value from
        // before the login.
        if (mCurrentPrimaryFragment instanceof ProfileIndexMokaFragment) {
          ProfileIndexMokaFragment mokaFragment = (ProfileIndexMokaFragment) mCurrentPrimaryFragment;
          mokaFragment.setUid(user.getId());
          mokaFragment.loadPhotos();
        }
      } else if ("com.melnetro.app.modelcard.USER_LOGOUT".equals(intent.getAction())) {
        // Logging out closes the whole profile screen.
        getActivity().finish();
      } else if ("com.melnetro.app.modelcard.ALBUM_PHOTO_UPLOAD_UPDATE".equals(intent.getAction())) {
        // A finished photo upload changes albums, so the profile is fetched again; the new data is
        // bound only if its string form differs from the current user.
        fetchUser();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Any child result of RESULT_OK closes the whole profile screen, whatever the request code.
      getActivity().finish();
    }
  }

  @Override
  protected void initPrimaryFragment() {
    // The group has only one primary page, index 0.
    switchPrimaryFragment(0);
  }

  @Override
  protected Class<? extends Fragment> getPrimaryFragmentClass(int index) {
    // Every index maps to AlbumCardsFragment, so the index is ignored.
    return AlbumCardsFragment.class;
  }

  @Override
  protected Bundle getPrimaryFragmentArguments(int index) {
    // No arguments are passed; the child pages get their data later through refreshAlbums and
    // bindUser in bindUserViews.
    return null;
  }

  @Override
  protected int getPrimaryFragmentStubId(int index) {
    // The primary page is placed in fragment_stub1 and the secondary page in fragment_stub2.
    return R.id.fragment_stub1;
  }

  @Override
  protected Bundle getSecondaryFragmentArguments(int index) {
    return null;
  }

  @Override
  protected int getSecondaryFragmentStubId(int index) {
    return R.id.fragment_stub2;
  }

  @Override
  protected Class<? extends Fragment> getSecondaryFragmentClass(int index) {
    // Every index maps to AlbumPhotosCoverFragment.
    return AlbumPhotosCoverFragment.class;
  }

  @Override
  protected void initSecondaryFragment() {
    switchSecondaryFragment(0);
  }

  /**
   * 按钮点击事件监听器
   */
  @Override
  public void onClick(View v) {
    // Branches are chosen by view id, so this listener serves the page's own views and the views
    // of the complete-account dialog.
    int id = v.getId();
    // All clicks are ignored with a toast until a user is loaded; this guard runs before the
    // dialog branches too.
    if (user == null) {
      Toast.makeText(getActivity(), R.string.user_is_null, Toast.LENGTH_SHORT).show();
      return;
    }
    if (R.id.ll_moka_rank == id) {// 个人等级段位
      // The JavaScript bridge is a static field on MokaBrowser, so it must be set before the
      // browser activity starts.
      MokaBrowser.javascriptBridge = new MokaJs(getActivity());
      startActivity(BrowserActivity.createIntent(getActivity(), user.getRankUrl(), "", "", false));
    } else if (R.id.iv_banner == id || R.id.tv_change_banner_tip == id || R.id.iv_banner_vip == id) {
      // On the user's own page the banner opens the photo picker; on another user's page it opens
      // the banner full screen, and it does nothing when no banner is set.
      if (UserModel.isMyself(getProfileUserId())) {
        CommonUtils.showPickPhotoDialogAspect(getActivity(), v, 5);
      } else {
        if (TextUtils.isEmpty(user.getBannar())) {
          return;
        }
        startActivity(PhotoView4HeaderActivity.createIntent(getActivity(), user.getBannar()));
      }
    } else if (R.id.ll_trend_container == id) {
      if (MoKaApplication.getInstance().isLoggedIn()) {
        String title = UserModel.isMyself(getProfileUserId()) ? getString(R.string.my_trend) : getString(R.string.his_trend, user.getNickname());
        startActivity(ProfileTrendActivity.newIntentForUser(getActivity(), user, title));
      } else {
        startActivity(LoginActivity.newIntent(getActivity()));
      }
    } else if (R.id.ll_follow_container == id) { // 关注
      if (MoKaApplication.getInstance().isLoggedIn()) {
        String title = UserModel.isMyself(getProfileUserId()) ? getString(R.string.my_follow) : getString(R.string.his_follow, user.getNickname());
        startActivity(UserFollowActivity.createIntent(getActivity(), user, title));
      } else {
        startActivity(LoginActivity.newIntent(getActivity()));
      }
    } else if (R.id.ll_fans_container == id) {// 粉丝
      if (MoKaApplication.getInstance().isLoggedIn()) {
        String title = UserModel.isMyself(getProfileUserId()) ? getString(R.string.my_fans) : getString(R.string.his_fans, user.getNickname());
        startActivity(UserFansActivity.createIntent(getActivity(), user, title));
      } else {
        startActivity(LoginActivity.newIntent(getActivity()));
      }
    } else if (R.id.iv_photo == id || R.id.iv_photo_vip == id) {// profile头像
      // The avatar opens full screen only when a head picture URL is set.
      if (!TextUtils.isEmpty(user.getHead_pic())) {
        startActivity(PhotoView4HeaderActivity.createIntent(getActivity(), user.getHead_pic()));
      }
    } else if (R.id.ll_request_phone == id || R.id.iv_private_call == id) {// 索取电话联系方式
      // Two-step call request. readyPrivatePhone returns confirm text, which is shown in a dialog;
      // confirming that dialog calls applyPrivatePhone, and only success of that second call opens
      // the waiting screen.
      if (MoKaApplication.getInstance().isLoggedIn()) {
        /**
         * 私密电话
         */
        RequestFactory.create(PrivatePhoneApi.class)
          .readyPrivatePhone(user.getId())
          .compose(new SchedulerTransformer())
          .subscribe(new ApiSubscriber() {


            @Override
            public void onSuccess(String confirm) {
              super.onSuccess(confirm);
              // The builder runs only once per fragment; later successes reuse the dialog built
              // from the first confirm text.
              if (videoConfirmDialog == null) {
                videoConfirmDialog = new MokaDialogBuilder(getActivity())
                  .setTitle("确定发起视频")
                  .setMessage(confirm)
                  .setNegativeButton("取消", null)
                  .setPositiveButton("确定", view -> {
                    // Runs when the positive button is pressed; the negative button has no action
                    // beyond closing.
                    requestPhoneCall();
                  });
              }
              videoConfirmDialog.show();
            }

            @Override
            public void onFailure(String error) {
              ToastUtils.showToast(error);
            }

            // Declared inside the anonymous subscriber so that the dialog callback can reach it;
            // it reads the same user field at the moment of the press.
            final void requestPhoneCall() {
              RequestFactory.create(PrivatePhoneApi.class)
                .applyPrivatePhone(user.getId())
                .compose(new SchedulerTransformer())
                .subscribe(new ApiSubscriber() {
                  @Override
                  public void onSuccess() {
                    // The static chat blacklist flag is checked first; then an inBlack value of
                    // exactly "1" on the profile blocks the call. Only if neither holds does the
                    // wait screen open, with the user's coin limit.
                    if (ChatActivity.inBlacklist) {
                      ToastUtils.showToast("你已将对方加入黑名单");

                    } else {
                      if (StringUtils.isNonEmpty(user.getInBlack()) && user.getInBlack().equals("1")) {
                        ToastUtils.showToast("对方将你加入黑名单");

                      } else {
                        startActivity(PrivateVideoWaitActivity.createIntent(getActivity(), user.getId(), user.getHead_pic(), user.getNickname(), user.getPrivate_phone_coin_limit()));
                      }


                    }

                  }

                  @Override
                  public void onFailure(String errorCode, String msg) {
                    ToastUtils.showToast(msg);
                  }

                  @Override
                  public void onFailure(String error) {
                    ToastUtils.showToast(error);
                  }
                });

            }
          });

      } else {
        startActivity(LoginActivity.newIntent(getActivity()));
      }
    } else if (R.id.profile_message_layout == id) {// 私信
      // Messaging needs login first, then a non-null messageEnable and an inBlack that is empty or
      // "0".
      if (!MoKaApplication.getInstance().isLoggedIn()) {
        startActivity(LoginActivity.newIntent(getActivity()));
        return;
      }
      if (user == null || user.getMessageEnable() == null)
        return;
      // Any non-empty inBlack other than "0" blocks messaging here. Note that the call branch
      // blocks only on "1".
      if (StringUtils.isNonEmpty(user.getInBlack()) && !user.getInBlack().equals("0")) {
        Toast.makeText(getActivity(), "对方将你加入黑名单", Toast.LENGTH_SHORT).show();
        return;
      }
      MessageEnable messageEnable = user.getMessageEnable();
      String status = messageEnable.getStatus();
      // A null status means the server gave no decision, so the click does nothing.
      if (status == null) {
        return;
      }
      // status is known to be non-null here, so this only trims it; an empty status falls through
      // to the final toast.
      status = TextUtils.isEmpty(status) ? "" : status.trim();
      if ("6205".equals(status)) {
        startActivity(LoginActivity.newIntent(getActivity()));
      } else if ("6218".equals(status)) {// 显示完善信息
        // Builds a new dialog and content view on every click before showing it, which resets the
        // fields and the flags' watcher.
        showCompleteAccountDialog();
        authDialog.show();
      } else if ("6220".equals(status)) {// 提示非会员不能聊天
        showBuyVipDialog();
      } else if ("0".equals(status) || "6219".equals(status)) {
        // Chat login is started before the chat screen opens, for status "0" as well as "6219".
        ChatLoginHelper.loginChat();
        startActivity(ChatActivity.newIntent(getActivity(), user.getId(), user.getNickname(), user.getHead_pic()));
      } else {
        // Any other status shows the server's message text.
        Toast.makeText(getActivity(), messageEnable.getMsg(), Toast.LENGTH_SHORT).show();

      }
    } else if (R.id.profile_shoot_layout == id) {// 发起约拍
      if (MoKaApplication.getInstance().isLoggedIn()) {
        // A non-empty covenant URL sends the request to the browser, where the application context
        // is given to the bridge. Without that URL the native shoot screen opens.
        if (StringUtils.isNonEmpty(user.getCovenantUrl())) {
          MokaBrowser.javascriptBridge = new MokaJs(MoKaApplication.getInstance());
          startActivity(BrowserActivity.createIntent(getActivity(), user.getCovenantUrl(), "", "", false));
        } else {
          startActivity(ShootActivity.newIntent(getActivity(), user, "发起约拍"));
        }
      } else {
        startActivity(LoginActivity.newIntent(getActivity()));
      }
    } else if (R.id.tv_dialog_cancel == id) {
      if (authDialog != null) {
        authDialog.dismiss();
      }
    } else if (R.id.btn_get_authcode == id) {
      // The flag is set before validation, so a rejected number also blocks further presses until
      // a field is edited.
      if (authCodeRequesting) {
        return;
      }
      authCodeRequesting = true;
      mobile = completeAccountView.getMobile();
      // Only the length is checked: any 11-character entry is sent, and 10 or 12 characters get
      // the format toast.
      if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
        requestAuthCode(mobile, "1");
      } else {
        Toast.makeText(getActivity(), "手机号格式不对！", Toast.LENGTH_SHORT).show();
      }
    } else if (R.id.btn_dialog_ensure == id) {
      // Same guard as the get-code button. Empty fields show a toast but still leave the flag set.
      if (ensureSubmitting) {
        return;
      }
      ensureSubmitting = true;
      mobile = completeAccountView.getMobile();
      password = completeAccountView.getPassWord();
      authCode = completeAccountView.getCode();
      if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password) || TextUtils.isEmpty(authCode)) {
        Toast.makeText(getActivity(), R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
      } else {
        submitCompleteAccount(mobile, password, authCode);
      }
    } else if (R.id.tv_add_moka == id) {// 上传卡片
      if (MoKaApplication.getInstance().isLoggedIn()) {
        startActivity(AlbumStyleCreateActivity.createIntent(getActivity(), getResources().getString(R.string.album_card_add)));
      } else {
        startActivity(LoginActivity.newIntent(getActivity()));
      }
    } else if (R.id.tv_add_est == id) {// 上传我的服务
      startActivity(NewSetPublishActivity.createIntent(getActivity()));
    } else if (R.id.no_set_view == id) {
      startActivity(NewSetPublishActivity.createIntent(getActivity()));
    } else if (R.id.no_album_view == id || R.id.tv_add_album == id) {// 增加相册
      if (MoKaApplication.getInstance().isLoggedIn()) {
        startActivity(AlbumPhotosCoverCreateActivity.createIntent(getActivity(), "创建相册"));
      } else {
        startActivity(LoginActivity.newIntent(getActivity()));
      }
    } else if (R.id.tv_set_more == id) {// 更多服务
      startActivity(MyShopActivity.createIntent(getActivity(), user));
    } else if (R.id.tv_moka_more == id) {
      startActivity(MokaCardListActivity.newIntent(getActivity(), user));
    } else if (R.id.tv_album_more == id) {
      startActivity(AlbumListActivity.getStartIntent(getActivity(), user));
    } else if (R.id.ll_do_follow == id) {
      if (!MoKaApplication.getInstance().isLoggedIn()) {
        startActivity(LoginActivity.newIntent(getActivity()));
        return;
      }
      // The activity's unFollowed flag, which bindUserViews and the follow callbacks keep in step
      // with strfollow, picks which request to send.
      if (((ProfileIndexActivity) getActivity()).unFollowed) {
        followUser();
      } else {
        unfollowUser();
      }
    }
  }

  /**
   * Never returns null. In id mode it returns the argument id; otherwise it returns the loaded
   * user's id, or an empty string before a user exists.
   */
  private String getProfileUserId() {
    if (isIdMode) {
      return userId == null ? "" : userId;
    } else {
      return user == null ? "" : user.getId();
    }
  }

  /**
   * 将数字显示成对应的颜色
   */
  public static CharSequence buildColoredText(int color, String number, String text) {
    // Colors only the leading number. For example, number "12" and text " fans" give "12 fans"
    // with characters 0 to 2 in the color; an empty number becomes "0", so its span covers one
    // character.
    if (TextUtils.isEmpty(number)) {
      number = "0";
    }
    SpannableStringBuilder spnBuilder = new SpannableStringBuilder();
    SpannableString what = new SpannableString(number + text);
    what.setSpan(new ForegroundColorSpan(color), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spnBuilder.append(what);
    return spnBuilder;
  }

  /**
   * Full rebind of the page from user. The header is chosen by member "0" or not, followers and
   * rank are filled in, sections are shown or hidden by album types and ownership, and both child
   * fragments and the host activity are refreshed.
   */
  private void bindUserViews() {
    if (getActivity() == null || getActivity().isFinishing() || !isAdded() || user == null) {
      return;
    }

    // These three views are hidden first and shown again only for another user's page, so a rebind
    // after switching ownership leaves no stale state.
    profileLayout.setVisibility(GONE);
    privateCallView.setVisibility(GONE);
    phoneButton.setVisibility(GONE);

    if (!UserModel.isMyself(getProfileUserId())) {// 他人的profile
      phoneButton.setVisibility(VISIBLE);
      profileLayout.setVisibility(VISIBLE);
      privateCallView.setVisibility(VISIBLE);
      // The screen's blacklist flag is written only for other users' pages. The own page leaves
      // it as it was.
      if (!TextUtils.isEmpty(user.getIsblack()) && !"0".equals(user.getIsblack())) {
        ((ProfileIndexActivity) getActivity()).blacklisted = true;
      } else {
        ((ProfileIndexActivity) getActivity()).blacklisted = false;
      }
    }

    // Member "0" gets the normal header; any other value gets the member header. The follow block
    // is chosen the same way inside each header: counters for the user's own page, a follow toggle
    // for others.
    if (user.getMember().equals("0")) {// 普通用户
      bindNormalHeader();
      if (UserModel.isMyself(user.getId())) {
        normalInfoView.findViewById(R.id.ll_follow_container).setVisibility(View.VISIBLE);
        normalInfoView.findViewById(R.id.ll_do_follow).setVisibility(View.GONE);
        normalInfoView.findViewById(R.id.ll_follow_container).setOnClickListener(this);
        normalInfoView.findViewById(R.id.ll_fans_container).setOnClickListener(this);
      } else {// 顺便做关注状态布局
        normalInfoView.findViewById(R.id.ll_follow_container).setVisibility(View.GONE);
        normalInfoView.findViewById(R.id.ll_do_follow).setVisibility(View.VISIBLE);
        normalInfoView.findViewById(R.id.ll_do_follow).setOnClickListener(this);

        if (TextUtils.isEmpty(user.getStrfollow()) || "0".equals(user.getStrfollow())) {
          normalInfoView.findViewById(R.id.followed).setVisibility(View.GONE);
          normalInfoView.findViewById(R.id.gotoFollow).setVisibility(View.VISIBLE);
          ((ProfileIndexActivity) getActivity()).unFollowed = true;
        } else {
          normalInfoView.findViewById(R.id.followed).setVisibility(View.VISIBLE);
          normalInfoView.findViewById(R.id.gotoFollow).setVisibility(View.GONE);
          ((ProfileIndexActivity) getActivity()).unFollowed = false;
        }

      }
      // The counter and rank fields are repointed into the chosen header, so the setText calls
      // below reach the visible copy.
      followCountText = (TextView) normalInfoView.findViewById(R.id.tv_count_follow);
      fansCountText = (TextView) normalInfoView.findViewById(R.id.tv_count_fans);
      mokaRankLayout = (LinearLayout) normalInfoView.findViewById(R.id.ll_moka_rank);
      mokaRankText = (TextView) normalInfoView.findViewById(R.id.tv_moka_rank);
      mokaRankLayout.setOnClickListener(this);
    } else {
      bindVipHeader();
      if (UserModel.isMyself(user.getId())) {
        vipBannerView.findViewById(R.id.ll_follow_container).setVisibility(View.VISIBLE);
        vipBannerView.findViewById(R.id.ll_do_follow).setVisibility(View.GONE);
        vipBannerView.findViewById(R.id.ll_follow_container).setOnClickListener(this);
        vipBannerView.findViewById(R.id.ll_fans_container).setOnClickListener(this);
      } else {// 顺便做关注状态布局
        vipBannerView.findViewById(R.id.ll_follow_container).setVisibility(View.GONE);
        vipBannerView.findViewById(R.id.ll_do_follow).setVisibility(View.VISIBLE);
        vipBannerView.findViewById(R.id.ll_do_follow).setOnClickListener(this);

        if (TextUtils.isEmpty(user.getStrfollow()) || "0".equals(user.getStrfollow())) {
          vipBannerView.findViewById(R.id.followed).setVisibility(View.GONE);
          vipBannerView.findViewById(R.id.gotoFollow).setVisibility(View.VISIBLE);
          ((ProfileIndexActivity) getActivity()).unFollowed = true;
        } else {
          vipBannerView.findViewById(R.id.followed).setVisibility(View.VISIBLE);
          vipBannerView.findViewById(R.id.gotoFollow).setVisibility(View.GONE);
          ((ProfileIndexActivity) getActivity()).unFollowed = false;
        }

      }
      followCountText = (TextView) vipBannerView.findViewById(R.id.tv_count_follow);
      fansCountText = (TextView) vipBannerView.findViewById(R.id.tv_count_fans);
      mokaRankLayout = (LinearLayout) vipBannerView.findViewById(R.id.ll_moka_rank);
      mokaRankText = (TextView) vipBannerView.findViewById(R.id.tv_moka_rank);
      mokaRankLayout.setOnClickListener(this);
      modelInfoLayout = vipBannerView.findViewById(R.id.ll_info_model);
      modelHeightText = (TextView) vipBannerView.findViewById(R.id.tv_model_hight);
      modelWeightText = (TextView) vipBannerView.findViewById(R.id.tv_model_weight);
      modelMeasureText = (TextView) vipBannerView.findViewById(R.id.tv_model_sanwei);
    }
    // The follow and fans counts are set as strings from the user; phoneButton gets its label from
    // the server even when it is hidden.
    followCountText.setText(user.getFollowcount());// 关注数量
    fansCountText.setText(user.getFanscount());// 粉丝数量
    phoneButton.setText(user.getVideobtnname());
    // 我的等级
    if (1 == user.getCurrLevel()) {
      // Levels 1 to 9 pick the rank1 to rank9 backgrounds; any other level keeps whatever
      // background the layout already had.
      mokaRankLayout.setBackgroundResource(R.drawable.rank1);
    } else if (2 == user.getCurrLevel()) {
      mokaRankLayout.setBackgroundResource(R.drawable.rank2);
    } else if (3 == user.getCurrLevel()) {
      mokaRankLayout.setBackgroundResource(R.drawable.rank3);
    } else if (4 == user.getCurrLevel()) {
      mokaRankLayout.setBackgroundResource(R.drawable.rank4);
    } else if (5 == user.getCurrLevel()) {
      mokaRankLayout.setBackgroundResource(R.drawable.rank5);
    } else if (6 == user.getCurrLevel()) {
      mokaRankLayout.setBackgroundResource(R.drawable.rank6);
    } else if (7 == user.getCurrLevel()) {
      mokaRankLayout.setBackgroundResource(R.drawable.rank7);
    } else if (8 == user.getCurrLevel()) {
      mokaRankLayout.setBackgroundResource(R.drawable.rank8);
    } else if (9 == user.getCurrLevel()) {
      mokaRankLayout.setBackgroundResource(R.drawable.rank9);
    }
    mokaRankText.setText("身价:" + user.getRank());
    // Both icon adapters read the user's icon lists when they draw, so notifying them here is
    // enough to pick up the new user.
    iconsAdapter.notifyDataSetChanged();
    gotoAdapter.notifyDataSetChanged();
    // The video section counts as present when there is a non-empty video list or any album of
    // type "2" or "4". For example, album types [1, 3, 4] show the section and hide the empty
    // view.
    boolean isMyselfVideo = false;
    if (user.getVideoList() != null && user.getVideoList().size() > 0) {
      isMyselfVideo = true;
    } else {
      if (user != null && user.getAlbums() != null)
        for (int i = 0; i < user.getAlbums().size(); i++) {
          if (user.getAlbums().get(i).getAlbumType().equals("2")
            || user.getAlbums().get(i).getAlbumType().equals("4")) {
            isMyselfVideo = true;
            break;
          }
        }
    }
    // Without videos, the user's own page still shows the section with its empty prompt; another
    // user's page hides both.
    if (isMyselfVideo) {
      albumListContainer.setVisibility(VISIBLE);
      noAlbumView.setVisibility(GONE);
    } else if (UserModel.isMyself(user.getId())) {
      albumListContainer.setVisibility(VISIBLE);
      noAlbumView.setVisibility(VISIBLE);
    } else {
      albumListContainer.setVisibility(GONE);
      noAlbumView.setVisibility(GONE);
    }
    // 卡片
    boolean isMyselfHasMoka = false;
    // Cards are albums of type "1". The card section is shown when one exists, or on the user's
    // own page so the add button stays reachable.
    if (user.getAlbums() != null) {
      for (int i = 0; i < user.getAlbums().size(); i++) {
        if (user.getAlbums().get(i).getAlbumType().equals("1")) {
          isMyselfHasMoka = true;
          break;
        }
      }
    }
    if (isMyselfHasMoka) {
      mokaListContainer.setVisibility(VISIBLE);
    } else {
      if(user!=null && UserModel.isMyself(user.getId())){
        mokaListContainer.setVisibility(VISIBLE);
      }else{
        mokaListContainer.setVisibility(View.GONE);
      }

    }

    // All three text blocks are hidden first, then each is shown only when its text is not blank
    // after trimming.
    studioLayout.setVisibility(GONE);
    historyLayout.setVisibility(GONE);
    introductionLayout.setVisibility(GONE);
    // 更多
    if (!TextUtils.isEmpty(user.getStudio()) && user.getStudio().trim().length() > 0) {
      // 工作经历；工作室；个人介绍
      studioLayout.setVisibility(VISIBLE);
      workStudioText.setText(user.getStudio());
    }

    if (!TextUtils.isEmpty(user.getWorkhistory()) && user.getWorkhistory().trim().length() > 0) {
      // 工作经历；工作室；个人介绍
      historyLayout.setVisibility(VISIBLE);
      workHistoryText.setText(user.getWorkhistory());
    }

    if (!TextUtils.isEmpty(user.getIntroduction()) && user.getIntroduction().trim().length() > 0) {
      // 工作经历；工作室；个人介绍
      introductionLayout.setVisibility(VISIBLE);
      workIntroductionText.setText(user.getIntroduction());
    }

    // The child fragments are reached through static instances, and each is refreshed only if it
    // currently exists.
    if (AlbumCardsFragment.getInstance() != null) {// 刷新卡片
      AlbumCardsFragment.getInstance().refreshAlbums(user, true);
    }
    if (AlbumPhotosCoverFragment.getInstance() != null) {// 刷新相册
      AlbumPhotosCoverFragment.getInstance().bindUser(user); // 刷新照片
    }

    // The host activity's title and its copy of the user are updated only when the host is a
    // ProfileIndexActivity.
    if (getActivity() instanceof ProfileIndexActivity) {
      ProfileIndexActivity profileIndexActivity = (ProfileIndexActivity) getActivity();
      profileIndexActivity.setTitle(user.getNickname());
      profileIndexActivity.setUser(user);
    }

    if (user != null) {
      // cameraSets is rebuilt from scratch by picking out type "3" albums. For example, types [1,
      // 3, 2, 3] yield two sets.
      cameraSets.clear();
      if (user.getAlbums() != null) {
        for (int i = 0; i < user.getAlbums().size(); i++) {
          if (user.getAlbums().get(i).getAlbumType().equals("3")) {
            cameraSets.add(user.getAlbums().get(i));
          }
        }
        albumAdapter.notifyDataSetChanged();
        albumListView.setVisibility(VISIBLE);
      }
    }

    // With no sets, the user's own page shows the section with a clickable empty prompt, and
    // another user's page hides the whole section.
    if (cameraSets.size() == 0) {
      if (user != null && UserModel.isMyself(getProfileUserId())) {
        setListContainer.setVisibility(VISIBLE);
        noSetView.setVisibility(VISIBLE);
        noSetView.setOnClickListener(this);
      } else {
        setListContainer.setVisibility(GONE);
      }
    } else {
      setListContainer.setVisibility(VISIBLE);
      noSetView.setVisibility(GONE);
    }

    // The add buttons appear only on the user's own page.
    if (UserModel.isMyself(getProfileUserId())) {
      if (user != null) {
        addSetButton.setVisibility(VISIBLE);
        addMokaButton.setVisibility(VISIBLE);
        addAlbumButton.setVisibility(VISIBLE);

      } else {
        addSetButton.setVisibility(GONE);
        addMokaButton.setVisibility(GONE);
        addAlbumButton.setVisibility(GONE);
      }
    } else {
      addSetButton.setVisibility(GONE);
      addMokaButton.setVisibility(GONE);
      addAlbumButton.setVisibility(GONE);
    }
    // The new-fans mark appears only on the user's own page, and only when newfanscount is
    // non-empty and not "0".
    if (UserModel.isMyself(user.getId())) {
      if (StringUtils.isNonEmpty(user.getNewfanscount()) && !user.getNewfanscount().equals("0")) {
        newFansIcon.setVisibility(VISIBLE);
      } else {
        newFansIcon.setVisibility(GONE);
      }

    } else {
      newFansIcon.setVisibility(GONE);
    }

    // On another user's page a sex value of "1" selects the 他 titles; any other value selects the
    // 她 titles.
    if (UserModel.isMyself(user.getId())) {
      setTitleText.setText("我的服务");
      albumTitleText.setText("我的相册");
    } else {
      if (user.getSex().equals("1")) {
        setTitleText.setText("他的服务");
        albumTitleText.setText("他的相册");
      } else {
        setTitleText.setText("她的服务");
        albumTitleText.setText("她的相册");
      }

    }
    // Model measurements are shown only for type "1". Height and weight of "0" or empty show 未知.
    if (user.getType().equals("1")) {
      modelInfoLayout.setVisibility(VISIBLE);
      if (StringUtils.isNonEmpty(user.getHeight()) && !user.getHeight().equals("0")) {
        modelHeightText.setText(user.getHeight());
      } else {
        modelHeightText.setText("未知");
      }
      if (StringUtils.isNonEmpty(user.getWeight()) && !user.getWeight().equals("0")) {
        modelWeightText.setText(user.getWeight());
      } else {
        modelWeightText.setText("未知");
      }
      // All three measurements are needed; for example, bust "86", waist "60" and hipline "88"
      // show "86/60/88", and if any one is missing the text is 未知.
      if (StringUtils.isNonEmpty(user.getBust()) && StringUtils.isNonEmpty(user.getWaist()) && StringUtils.isNonEmpty(user.getHipline())) {
        modelMeasureText.setText(new StringBuilder(user.getBust()).append("/") //
          .append(user.getWaist()).append("/") //
          .append(user.getHipline()));
      } else {
        modelMeasureText.setText("未知");
      }

    } else {
      modelInfoLayout.setVisibility(GONE);
    }

  }

  /**
   * 绑定vip头部
   */
  private void bindVipHeader() {
    // Binds the member header. It also hides the loading indicator: when the banner load completes
    // or fails, or at once if there is no banner.
    if (!TextUtils.isEmpty(user.getHead_pic())) {
      ImageLoader.getInstance().displayImage(user.getHead_pic(), vipPhotoImage, GlobalModel.getInst().mDefaultCircleDisplayOptions);
    }
    if ("1".equals(user.getVip())) {// 是否是认证
      vipApproveContentText.setText(user.getApprove_content());
      vipApproveLayout.setVisibility(View.VISIBLE);
    } else {
      vipApproveLayout.setVisibility(View.INVISIBLE);
    }
    // Colors only the number white after the label. With a label of length 4 and number "123", the
    // span runs from 4 to 7.
    if (StringUtils.isNonEmpty(user.getNum())) {
      String moka_number = getString(R.string.moka_num);
      String number = user.getNum();
      SpannableStringBuilder ssb = new SpannableStringBuilder();
      SpannableString ssMoka = new SpannableString(moka_number + number);
      ssMoka.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
        moka_number.length(),//
        moka_number.length() + number.length(), //
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ssb.append(ssMoka);
      vipNumText.setText(ssb);
    }

    // 是否是会员
    if ("1".equals(user.getMember()) || "2".equals(user.getMember()) || "3".equals(user.getMember())) {
      // Member values "1", "2" and "3" each pick their own badge drawable.
      superMemberIcon.setVisibility(View.VISIBLE);
      if ("1".equals(user.getMember()))
        superMemberIcon.setImageResource(R.drawable.profile_first_rmember);
      if ("2".equals(user.getMember()))
        superMemberIcon.setImageResource(R.drawable.profile_second_rmember);
      if ("3".equals(user.getMember()))
        superMemberIcon.setImageResource(R.drawable.profile_supermember);

    }

    // 是否是签约
    if ("1".equals(user.getSign())) {
      // The sign icon is only ever made visible here, never hidden.
      vipSignIcon.setVisibility(View.VISIBLE);
    }

    vipSexText.setText(userModel.getSexNameById(user.getSex()));
    vipSexText.setCompoundDrawablesWithIntrinsicBounds(userModel.getSexDrawableById(user.getSex()), null, null, null);

    // The banner URL gets a size suffix built from the screen width; for a width of 1080 it ends
    // in "@1080w_1080h_1o".
    if (!TextUtils.isEmpty(user.getBannar())) {
      ImageLoader.getInstance().displayImage(user.getBannar() + "@" + MoKaApplication.screenWidth + "w_" + MoKaApplication.screenWidth + "h_1o",
        vipBannerImage, GlobalModel.getInst().mDefaultLargeDisplayOptions, new SimpleImageLoadingListener() {

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Loading is hidden on completion or failure only while the activity is alive, because
            // the callback can arrive after the page closes.
            super.onLoadingComplete(imageUri, view, loadedImage);
            if (getActivity() != null && !getActivity().isFinishing())
              ((BaseFragmentGroupActivity) getActivity()).hideLoading();
            Logger.debug("onLoadingComplete");
          }

          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            if (getActivity() != null && !getActivity().isFinishing())
              ((BaseFragmentGroupActivity) getActivity()).hideLoading();
          }

          @Override
          public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            Logger.debug("onLoadingStarted");
          }

        });
    } else {
      ((BaseFragmentGroupActivity) getActivity()).hideLoading();
    }
    // Region text is the province, then "-" only when a city name is present, then the city.
    vipSexText.setCompoundDrawablePadding(10);
    vipRoleText.setText(userModel.getRoleNameById(user.getType()));
    StringBuffer locationBufer = new StringBuffer();
    locationBufer.append(user.getProvinceName());
    if (!TextUtils.isEmpty(user.getCityName())) {
      locationBufer.append("-");
    }
    locationBufer.append(user.getCityName());
    vipRegionText.setText(locationBufer);

    vipConstellationText.setText(user.getConstellation_name());// 显示星座
    if (user.getZhou_country() != null) {
      vipCountryText.setText(user.getZhou_country().getCountry_name());// 显示国家
    }

    // The member header is made visible last, after its views are filled in.
    normalInfoView.setVisibility(View.GONE);
    vipBannerView.setVisibility(View.VISIBLE);
  }

  /**
   * 绑定普通头部(Profile)
   */
  private void bindNormalHeader() {// 非会员
    // Binds the normal header, swapping visibility first so that only this header shows while it
    // fills in.
    vipBannerView.setVisibility(View.GONE);
    normalInfoView.setVisibility(View.VISIBLE);// 显示出来

    if (!TextUtils.isEmpty(user.getHead_pic())) {
      ImageLoader.getInstance().displayImage(user.getHead_pic(), photoImage, GlobalModel.getInst().mDefaultCircleDisplayOptions);
    }

    if ("1".equals(user.getVip())) {// 是否是认证
      approveContentText.setText(user.getApprove_content());
      approveLayout.setVisibility(View.VISIBLE);
    } else {
      approveLayout.setVisibility(View.INVISIBLE);
    }

    if (StringUtils.isNonEmpty(user.getNum())) {
      String moka_number = getString(R.string.moka_num);
      String number = user.getNum();

      SpannableStringBuilder ssb = new SpannableStringBuilder();
      SpannableString ssMoka = new SpannableString(moka_number + number);
      ssMoka.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), moka_number.length(),
        moka_number.length() + number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ssb.append(ssMoka);
      numText.setText(ssb);
    }
    // 显示会员标识
    if ("1".equals(user.getMember()) || "2".equals(user.getMember())) {
      // Only member values "1" and "2" show a badge here, and it is loaded from the member icon
      // URL.
      memberIcon.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(user.getMemberIconUrl(), memberIcon);
    }
    // 是否是签约
    if ("1".equals(user.getSign())) {
      signIcon.setVisibility(View.VISIBLE);
    }
    sexText.setText(userModel.getSexNameById(user.getSex()));
    sexText.setCompoundDrawablesWithIntrinsicBounds(userModel.getSexDrawableById(user.getSex()), null, null, null);
    if (!TextUtils.isEmpty(user.getBannar())) {
      // The old bitmap is dropped before loading a new banner, so the previous user's image is not
      // shown during the load.
      bannerImage.setImageBitmap(null);
      bannerImage.destroyDrawingCache();
      System.gc();
      ImageLoader.getInstance().displayImage(user.getBannar() + "@" + MoKaApplication.screenWidth + "w_" + MoKaApplication.screenWidth + "h_1o",
        bannerImage, GlobalModel.getInst().mDefaultLargeDisplayOptions, new SimpleImageLoadingListener() {

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // On success the loading indicator is hidden after a 1.5-second timer on the main
            // thread; on failure it is hidden at once.
            super.onLoadingComplete(imageUri, view, loadedImage);
            // 延迟1.5秒后隐藏加载框，出错时忽略
            Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDelayFinished, throwable -> {
            });
          }

          // Runs from the timer, so it checks again whether the activity is still alive.
          final void onDelayFinished(Long tick) {
            if (getActivity() != null && !getActivity().isFinishing())
              ((BaseFragmentGroupActivity) getActivity()).hideLoading();
          }

          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            if (getActivity() != null && !getActivity().isFinishing())
              ((BaseFragmentGroupActivity) getActivity()).hideLoading();
          }

        });
    } else {
      ((BaseFragmentGroupActivity) getActivity()).hideLoading();
    }
    sexText.setCompoundDrawablePadding(10);

    roleText.setText(userModel.getRoleNameById(user.getType()));

    // For example, province "Zhejiang" and city "Hangzhou" give "Zhejiang-Hangzhou"; an empty city
    // gives just "Zhejiang".
    StringBuffer locationBufer = new StringBuffer();

    locationBufer.append(user.getProvinceName());
    if (!TextUtils.isEmpty(user.getCityName())) {
      locationBufer.append("-");
    }
    locationBufer.append(user.getCityName());

    regionText.setText(locationBufer);
  }

  /**
   * Used by fillShareTemplate so that empty values and "0" show the secret string instead of being
   * blank or a bare zero.
   */
  private String orSecret(String info) {
    if (TextUtils.isEmpty(info) || info.equals("0")) {
      return getString(R.string.secret);
    }
    return info;
  }

  /**
   * 获取用户信息
   */
  private void fetchUser() {
    // Requests the profile for getProfileUserId. Results are dropped if the fragment is detached
    // by the time they arrive.
    UserProfileRequest request = new UserProfileRequest(getProfileUserId());
    new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
      @Override
      public void OnRemoteApiFinish(BasicResponse resp) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
          return;
        }
        if (resp.status == 0) {// 请求成功
          UserProfileRequest.UserProfileResponse response = (UserProfileRequest.UserProfileResponse) resp;
          // The new user is taken only when there is none yet or its string form differs, so an
          // unchanged profile causes no rebind.
          if (user == null || !user.toString().equals(response.user.toString())) {
            user = response.user;
            // On the user's own page, the new user is stored on the application and updateUser is
            // called; bindUserViews is not called directly on this path.
            if (UserModel.isMyself(getProfileUserId())) {
              MoKaApplication.getInstance().setUser(response.user);
              UserModel userModel = new UserModel(getActivity());
              userModel.updateUser();
            } else {
              bindUserViews();
            }
          }
        } else {
          ((BaseFragmentGroupActivity) getActivity()).hideLoading();
          // On an error status the loading indicator is hidden, since no header bind will hide it.
          Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
      }
    });
    // The response handler is built around the request before it is executed.
    MokaRestClient.execute(request);
  }

  private String getShareTitle() {
    // A stored share_title template wins; if it is empty, the default resource template is used.
    // Either way the placeholders are filled from user.
    String shareTitle = MoKaApplication.getInstance().getPreferences().getString("share_title", "");
    if (TextUtils.isEmpty(shareTitle))
      shareTitle = fillShareTemplate(getString(R.string.share_title_template_default));
    else
      shareTitle = fillShareTemplate(shareTitle);
    return shareTitle;
  }

  private String getShareDescription() {
    String shareDescription = MoKaApplication.getInstance().getPreferences().getString("share_description", "");
    if (TextUtils.isEmpty(shareDescription))
      shareDescription = fillShareTemplate(getString(R.string.share_description_template_default));
    else
      shareDescription = fillShareTemplate(shareDescription);
    return shareDescription;
  }

  /**
   * QQ sharing uses a title link to the user's share URL, the avatar as image, and the filled
   * description.
   */
  public void shareToQq() {

    if (getActivity() == null || getActivity().isFinishing() || !isAdded())
      return;
    Platform.ShareParams shareParams = new Platform.ShareParams();
    shareParams.setTitle(getShareTitle());
    shareParams.setTitleUrl(ShareUrls.getUserShareUrl(getProfileUserId()));
    shareParams.setImageUrl(user.getHead_pic());
    shareParams.setText(getShareDescription());
    QQShareUtil.share(getActivity(), shareParams, null);
  }

  /**
   * WeChat sharing sends a web page with the same fields; type is passed through to WXShareUtil
   * unchanged.
   */
  public void shareToWechat(int type) {
    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
      return;
    }
    Platform.ShareParams shareParams = new Platform.ShareParams();
    shareParams.setTitle(getShareTitle());
    shareParams.setUrl(ShareUrls.getUserShareUrl(getProfileUserId()));
    shareParams.setImageUrl(user.getHead_pic());
    shareParams.setText(getShareDescription());
    shareParams.setShareType(Platform.SHARE_WEBPAGE);
    WXShareUtil.share(getActivity(), shareParams, null, type);
  }

  /**
   * Weibo gets a single text made of the title, description and share URL joined with no
   * separators.
   */
  public void shareToWeibo() {
    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
      return;
    }
    Platform.ShareParams shareParams = new Platform.ShareParams();
    shareParams.setText(getShareTitle() + getShareDescription() + ShareUrls.getUserShareUrl(getProfileUserId()));
    SinaWeiboShareUtil.share(getActivity(), shareParams, null);
  }

  /**
   * An empty template gives an empty string; otherwise each {%name%} placeholder is replaced with
   * the matching user value after orSecret.
   */
  private String fillShareTemplate(String template) {
    if (TextUtils.isEmpty(template)) {
      return "";
    }

    // For example, "{%nickname%} in {%city%}" with nickname "Ann" and an empty city becomes "Ann
    // in " followed by the secret string. Attribute ids pass through userModel with the category
    // numbers shown, and worktags and workstyle are split on commas.
    return template.replace("{%nickname%}", orSecret(userModel.getName(user.getNickname()))).replace("{%sex%}",
      orSecret(userModel.getSexNameById(user.getSex()))).replace("{%province%}", orSecret(user.getProvinceName())).replace("{%city%}",
      orSecret(user.getCityName())).replace("{%mark%}", orSecret(user.getMark())).replace("{%height%}", orSecret(user.getHeight())).//
      replace("{%bust%}", orSecret(user.getBust())).replace("{%waist%}", orSecret(user.getWaist())).replace("{%hipline%}",
      orSecret(user.getHipline())).replace("{%weight%}", orSecret(user.getWeight())).replace("{%hair%}",
      orSecret(userModel.getUserAttributeNameById(user.getHair(), 3))).replace("{%worktags%}",
      orSecret(userModel.getUserAttributeNameByIds(user.getWorktags().toString().split(","), 5))).replace("{%workstyle%}",
      orSecret(userModel.getUserAttributeNameByIds(user.getWorkstyle().split(","), 4))).replace("{%workhistory%}",
      orSecret(user.getWorkhistory())).replace("{%major%}", orSecret(userModel.getUserAttributeNameById(user.getMajor(), 7))).replace(
      "{%job%}", orSecret(userModel.getUserAttributeNameById(user.getJob(), 6))).//
      replace("{%birth%}", orSecret(userModel.getBirth(user.getBirth()))).replace("{%foot%}", orSecret(userModel.getUserAttributeNameById(user.getFoot(),
      1))).replace("{%leg%}", orSecret(user.getLeg())).replace("{%payment%}", orSecret(user.getPayment()));
  }

  /**
   * 关注
   */
  private void followUser() {
    // Needs a logged-in user, which onClick checks first. On success the activity flag and
    // strfollow are updated before the follow views are redrawn.
    FollowRequest request = new FollowRequest(MoKaApplication.getInstance().getLoginUser().getId(), getProfileUserId());
    new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
      @Override
      public void OnRemoteApiFinish(BasicResponse resp) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
          return;
        }
        if (resp.status == 0) {// 请求成功
          ((ProfileIndexActivity) getActivity()).unFollowed = false;
          user.setStrfollow("1");
          refreshFollowState();
        } else {
          Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
      }
    });
    MokaRestClient.execute(request);
  }

  private void refreshFollowState() {
    // Redraws only the follow toggle in the header chosen by member. Only the member-header branch
    // sets unFollowed; the follow callbacks have already set it before calling here.
    if (user.getMember().equals("0")) {

      if (TextUtils.isEmpty(user.getStrfollow()) || "0".equals(user.getStrfollow())) {
        normalInfoView.findViewById(R.id.followed).setVisibility(View.GONE);
        normalInfoView.findViewById(R.id.gotoFollow).setVisibility(View.VISIBLE);
      } else {
        normalInfoView.findViewById(R.id.followed).setVisibility(View.VISIBLE);
        normalInfoView.findViewById(R.id.gotoFollow).setVisibility(View.GONE);
      }
    } else {
      if (TextUtils.isEmpty(user.getStrfollow()) || "0".equals(user.getStrfollow())) {
        vipBannerView.findViewById(R.id.followed).setVisibility(View.GONE);
        vipBannerView.findViewById(R.id.gotoFollow).setVisibility(View.VISIBLE);
        ((ProfileIndexActivity) getActivity()).unFollowed = true;
      } else {
        vipBannerView.findViewById(R.id.followed).setVisibility(View.VISIBLE);
        vipBannerView.findViewById(R.id.gotoFollow).setVisibility(View.GONE);
        ((ProfileIndexActivity) getActivity()).unFollowed = false;
      }

    }

  }

  /**
   * 取消关注
   */
  private void unfollowUser() {
    // Mirror of followUser: on success it sets unFollowed to true and strfollow to "0", then
    // redraws.
    UnfollowRequest request = new UnfollowRequest(MoKaApplication.getInstance().getLoginUser().getId(), getProfileUserId());
    new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
      @Override
      public void OnRemoteApiFinish(BasicResponse resp) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
          return;
        }
        if (resp.status == 0) {// 请求成功
          ((ProfileIndexActivity) getActivity()).unFollowed = true;
          user.setStrfollow("0");
          refreshFollowState();
        } else {
          Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
      }
    });
    MokaRestClient.execute(request);
  }

  /**
   * 获取验证码
   *
   * @param phoneNumber 手机号
   */
  private void requestAuthCode(String phoneNumber, String codeType) {

    // The code type is passed through from the caller unchanged.
    MobileCodeRequest codeRequest = new MobileCodeRequest(phoneNumber, codeType);
    new MokaHttpResponseHandler(codeRequest, new BasicResponse.APIFinishCallback() {
      @Override
      public void OnRemoteApiFinish(BasicResponse resp) {
        // On success the dialog's countdown starts with a new timer. This callback does not check
        // whether the fragment is still attached.
        if (resp.status == 0) {// 请求成功
          AuthCodeTimer timer = new AuthCodeTimer(getActivity());
          completeAccountView.startAuthCodeTimer(timer);
          Toast.makeText(getActivity(), R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
      }
    });
    MokaRestClient.execute(codeRequest);
  }

  /**
   * 提交账户信息
   */
  private void submitCompleteAccount(String mobile, String password, String authCode) {
    // Sends mobile, password and code. On success it broadcasts the login action, which this
    // fragment's receiver also handles, then closes the dialog.
    BindMobileRequest accounRequest = new BindMobileRequest(mobile, password, authCode);
    new MokaHttpResponseHandler(accounRequest, new BasicResponse.APIFinishCallback() {
      @Override
      public void OnRemoteApiFinish(BasicResponse resp) {
        switch (resp.status) {
          case 0:// 请求成功
          {
            // Sent through the application context, so any receiver registered for the login
            // action gets it.
            Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
            getActivity().getApplicationContext().sendBroadcast(intent);
            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
            authDialog.cancel();
          }
          break;
          default:
            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
      }
    });
    MokaRestClient.execute(accounRequest);
  }

  public void showCompleteAccountDialog() {
    // Builds a new dialog each call, replacing authDialog and completeAccountView.
    authDialog = new Dialog(getActivity(), R.style.FullScreenDialog);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    Window dw = authDialog.getWindow();
    WindowManager.LayoutParams lp = dw.getAttributes();
    // The window is the screen size minus 50 pixels each way, for example 1080x1920 becomes
    // 1030x1870, with a 0.7 dim behind it.
    lp.width = dm.widthPixels - 50;
    lp.height = dm.heightPixels - 50;
    lp.dimAmount = 0.7f;
    dw.setAttributes(lp);

    dw.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    completeAccountView = new CompleteAccounView(getActivity());
    authDialog.setContentView(completeAccountView, new LinearLayout.LayoutParams(dm.widthPixels, //
        LinearLayout.LayoutParams.MATCH_PARENT));

    // The cancel, ensure and get-code buttons all report back to this fragment's onClick, which
    // tells them apart by view id.
    completeAccountView.setBtnCancelClicklListener(ProfileIndexFragmentGroup.this);
    completeAccountView.setBtnEnsureClicklListener(ProfileIndexFragmentGroup.this);
    completeAccountView.setBtnGetCodeClickListener(ProfileIndexFragmentGroup.this);
    completeAccountView.setCancelText(getResources().getString(R.string.cancel));
    completeAccountView.setEditWatcher(editWatcher);
  }

  @Override
  public void onResume() {
    // The argument user is bound only on the first resume; every resume then refetches, so
    // returning from an edit screen shows fresh data.
    super.onResume();
    if (pendingRefresh) {
      pendingRefresh = false;
      if (user != null) {
        bindUserViews();
      }
    }
    fetchUser();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Opens the camera set at the clicked position by its album id, read from cameraSets through
    // the adapter.
    startActivity(CameraSetActivity.createIntent(getActivity(), albumAdapter.getAlbum(position).getAlbumId()));
  }

  /**
   * 提示非会员不能聊天
   */
  private void showBuyVipDialog() {
    // Shows the chat-limit layout; the positive button opens the login user's user-center URL in
    // the browser with the JavaScript bridge set.
    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(
      LayoutInflater.from(getActivity()).inflate(R.layout.dialog_chat_limit_buyvip, null)).setNegativeButton("取消", null).setPositiveButton("购买会员",
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          MokaBrowser.javascriptBridge = new MokaJs(getActivity());
          startActivity(BrowserActivity.createIntent(getActivity(), MoKaApplication.getInstance().getLoginUser().getUcUrl(), getString(R.string.my_ucenter),
            "", false));
        }
      }).create();
    dialog.show();
  }

  /**
   * Caches the row views of one camera-set item so that getView avoids repeated lookups.
   */
  class CameraSetHolder {
    TextView typeText;

    TextView priceText;

    TextView setNameText;

    ImageView coverImage;
  }

  class AlbumAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      // The row count follows cameraSets, which bindUserViews rebuilds before calling
      // notifyDataSetChanged.
      return cameraSets.size();
    }

    @Override
    public Object getItem(int position) {
      return getAlbum(position);
    }

    public AlbumDetail getAlbum(int position) {
      return cameraSets.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Assumes album ids are numeric strings, since they are parsed with Long.parseLong.
      return Long.parseLong(cameraSets.get(position).getAlbumId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new row is inflated and tagged with its holder only when no recycled view is given.
      if (convertView == null) {
        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_cameraset, null);
        convertView.setVisibility(View.VISIBLE);
        CameraSetHolder holder = new CameraSetHolder();
        holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cameraset_photo);
        holder.typeText = (TextView) convertView.findViewById(R.id.tv_cameraset_type);
        holder.priceText = (TextView) convertView.findViewById(R.id.tv_cameraset_price);
        holder.setNameText = (TextView) convertView.findViewById(R.id.tv_cameraset_name);
        convertView.setTag(holder);
      }
      CameraSetHolder holder = (CameraSetHolder) convertView.getTag();
      // Price and name fall back to empty text so that recycled rows do not keep another set's
      // values.
      if (cameraSets.get(position).getCamerSetContent() != null
        && StringUtils.isNonEmpty(cameraSets.get(position).getCamerSetContent().getSetprice())) {
        holder.priceText.setText(cameraSets.get(position).getCamerSetContent().getSetprice() + "元/套");
      } else {
        holder.priceText.setText("");
      }
      if (cameraSets.get(position).getCamerSetContent() != null
        && StringUtils.isNonEmpty(cameraSets.get(position).getCamerSetContent().getSetname())) {
        holder.setNameText.setText(cameraSets.get(position).getCamerSetContent().getSetname());
      } else {
        holder.setNameText.setText("");
      }
      if (cameraSets.get(position).getCamerSetContent() != null
        && cameraSets.get(position).getCamerSetContent().getCoverurl() != null) {
        // The cover URL asks for 1080 wide by 180 dp converted to pixels; for example, a
        // conversion of 540 gives "@1080w_540h_1o". No image is loaded when the cover URL is null.
        ImageLoader.getInstance()
          .displayImage(cameraSets.get(position).getCamerSetContent().getCoverurl() + "@1080w_" + DensityUtil2.dip2px(getActivity(), 180.0F) + "h_1o",
            holder.coverImage, GlobalModel.getInst().mDefaultLargeDisplayOptions);
      }
      // The type label is hidden when empty instead of being left blank.
      if (cameraSets.get(position).getCamerSetContent() != null
        && StringUtils.isNonEmpty(cameraSets.get(position).getCamerSetContent().getSettype())) {
        holder.typeText.setVisibility(View.VISIBLE);
        holder.typeText.setText(cameraSets.get(position).getCamerSetContent().getSettype());
      } else {
        holder.typeText.setVisibility(View.GONE);
      }

      return convertView;
    }
  }

  static class GotoItemHolder {
    TextView titleText;

  }

  static class IconItemHolder {
    ImageView iconImage;

    TextView nameText;
  }

  class GotoAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      // Zero rows until a user with a second icon list exists; items and ids are plain positions.
      return user != null && user.getmIndexIcons2() != null ? user.getmIndexIcons2().size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      GotoItemHolder holder;
      if (convertView == null) {
        holder = new GotoItemHolder();
        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_profile_text_goto, null);
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_togo_tv);
        convertView.setTag(holder);
      } else {
        holder = (GotoItemHolder) convertView.getTag();
      }

      // Only the name of each second-list icon is shown.
      holder.titleText.setText(user.getmIndexIcons2().get(position).getName());

      return convertView;
    }
  }

  class IconsAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      // Zero rows until a user with a first icon list exists, which keeps the horizontal list
      // empty before binding.
      return user != null && user.getmIndexIcons1() != null ? user.getmIndexIcons1().size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      IconItemHolder holder;
      if (convertView == null) {
        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_profile_icons, null);
        holder = new IconItemHolder();
        holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icons);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        convertView.setTag(holder);
      } else {
        holder = (IconItemHolder) convertView.getTag();
      }

      // Each row shows the icon image and its name from the first icon list.
      ImageLoader.getInstance().displayImage(user.getmIndexIcons1().get(position).getIcon(), holder.iconImage);
      holder.nameText.setText(user.getmIndexIcons1().get(position).getName());

      return convertView;
    }
  }

  /**
   * Jump type "2" opens the user's info page. Jump type "1" switches on the icon id to open
   * albums, cards, the shop or videos. Other ids and jump types do nothing.
   */
  private void openFirstIcon(int position) {
    if (user.getmIndexIcons1().get(position).getJumpType().equals("2"))
      startActivity(MokaInfoActivity.newIntent(getActivity(), user));
    else if (user.getmIndexIcons1().get(position).getJumpType().equals("1")) {
      switch (user.getmIndexIcons1().get(position).getId()) {
        case "14":

          startActivity(AlbumListActivity.getStartIntent(getActivity(), user));

          break;
        case "12":

          startActivity(MokaCardListActivity.newIntent(getActivity(), user));

          break;
        case "13":

          startActivity(MyShopActivity.createIntent(getActivity(), user));

          break;
        case "15":

          startActivity(VideoListActivity.newIntent(getActivity(), user));

          break;
      }
    }

  }

  /**
   * Jump type "2" opens the icon's own jump URL, but only when the user's baike URL is non-empty.
   * Jump type "1" opens trends (with a login check) for id "21" or evaluations for id "22".
   */
  private void openSecondIcon(int position) {
    if (user.getmIndexIcons2().get(position).getJumpType().equals("2")) {
      MokaBrowser.javascriptBridge = new MokaJs(getActivity());
      if (StringUtils.isNonEmpty(user.getBaikeUrl())) {
        startActivity(BrowserActivity.createIntent(getActivity(), user.getmIndexIcons2().get(position).getJump(), "", "", false));
      }
    } else if (user.getmIndexIcons2().get(position).getJumpType().equals("1")) {
      switch (user.getmIndexIcons2().get(position).getId()) {
        case "21":
          if (MoKaApplication.getInstance().isLoggedIn()) {
            String title = UserModel.isMyself(getProfileUserId()) ? getString(R.string.my_trend) : getString(R.string.his_trend, user.getNickname());
            startActivity(ProfileTrendActivity.newIntentForUser(getActivity(), user, title));
          } else {
            startActivity(LoginActivity.newIntent(getActivity()));
          }
          break;
        case "22":
          startActivity(EvaluateListActivity.createIntent(getActivity(), user.getId()));
          break;
      }
    }

  }
}
