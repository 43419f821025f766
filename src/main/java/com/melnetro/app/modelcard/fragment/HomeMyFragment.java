package com.melnetro.app.modelcard.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumStyleCreateActivity;
import com.melnetro.app.modelcard.activity.AuctionListActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.MyOrderCreateActivity;
import com.melnetro.app.modelcard.activity.MyOrderReceiveActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.ProfileTrendActivity;
import com.melnetro.app.modelcard.activity.ProfileWalletActivity;
import com.melnetro.app.modelcard.activity.SystemMessageActivity;
import com.melnetro.app.modelcard.activity.UserCommentActivity;
import com.melnetro.app.modelcard.activity.UserEventActivity;
import com.melnetro.app.modelcard.activity.UserFansActivity;
import com.melnetro.app.modelcard.activity.UserFollowActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.hxactivity.HxMessageListActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Notification;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.MokaJs;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.util.PreferenceUtils;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

public class HomeMyFragment extends BaseFragment implements View.OnClickListener{

    private TextView tvNickname;
    private TextView tvSex;
    private TextView tvType;
    private ImageView ivPhoto;
    private ImageView ivVPhoto;
    private TextView tvCountMessage;
    private TextView tvCountComment;
    private TextView tvCountFans;
    private TextView tvCountFollow;
    private TextView tvCountTrend;
    private TextView tvSystemMsg;
    private TextView tvRewardMsg;
    private TextView tvCountInvite;
    private TextView tvBindMobile;
    private ImageView imgArrow;
    private ImageView ivNewFans;
    private LinearLayout mokaContainer;
    private LinearLayout notLoginContainer;
    private RelativeLayout hasLoginContainer;
    private LinearLayout mBindMobileContainer;

    private User currentUser;

    private UserChangeReceiver userChangeReceiver;

    private Dialog bindDialog;
    private CompleteAccounView bindMobileView;
    private UserModel userModel;

    private String mobile;
    private String password;
    private String code;

    private int messageCount;

    private boolean authCodeRequested =false;
    private boolean submitting = false;

    private View gotoCard;

    /**
     * Arguments are an empty bundle; the fragment reads all of its state from MoKaApplication.
     */
    public static HomeMyFragment newInstance(){
        HomeMyFragment fragment = new HomeMyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        userModel = new UserModel(getActivity());
        userChangeReceiver = new UserChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melnetro.app.modelcard.USER_CHANGED");
        filter.addAction("com.melnetro.app.modelcard.USER_LOGIN");
        filter.addAction("com.melnetro.app.modelcard.USER_LOGOUT");
        filter.addAction("com.melnetro.app.modelcard.NEW_MESSAGE");
        // From Android 13 (TIRAMISU), a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts, such as the
        // USER_LOGIN sent after binding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(userChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(userChangeReceiver, filter);
        }

        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_home_my, null);
        tvNickname = (TextView)view.findViewById(R.id.tv_nickname);
        tvSex = (TextView)view.findViewById(R.id.tv_sex);
        tvType = (TextView)view.findViewById(R.id.tv_type);
        ivPhoto = (ImageView)view.findViewById(R.id.iv_photo);
        ivVPhoto = (ImageView)view.findViewById(R.id.iv_v_photo);
        tvCountMessage = (TextView)view.findViewById(R.id.tv_count_message);
        tvCountComment = (TextView)view.findViewById(R.id.tv_count_comment);
        tvCountFans = (TextView)view.findViewById(R.id.tv_count_fans);
        tvCountFollow = (TextView)view.findViewById(R.id.tv_count_follow);
        tvCountTrend = (TextView)view.findViewById(R.id.tv_count_trend);
        tvSystemMsg = (TextView)view.findViewById(R.id.tv_system_msg);
        tvRewardMsg = (TextView)view.findViewById(R.id.tv_reward_msg);
        tvBindMobile = (TextView)view.findViewById(R.id.tv_bind_mobile);
        tvCountInvite = (TextView) view.findViewById(R.id.tv_count_invite);
        imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
        ivNewFans = (ImageView) view.findViewById(R.id.iv_new_fans);

        notLoginContainer = (LinearLayout)view.findViewById(R.id.ll_not_login_container);
        hasLoginContainer = (RelativeLayout)view.findViewById(R.id.rl_has_logined_container);
        gotoCard =  view.findViewById(R.id.goto_card);

        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.ll_message_container).setOnClickListener(this);
        view.findViewById(R.id.ll_system_msg_container).setOnClickListener(this);
        view.findViewById(R.id.ll_comment_container).setOnClickListener(this);
        view.findViewById(R.id.ll_event_container).setOnClickListener(this);
        view.findViewById(R.id.ll_follow_container).setOnClickListener(this);
        view.findViewById(R.id.ll_fans_container).setOnClickListener(this);
        view.findViewById(R.id.ll_trend_container).setOnClickListener(this);
        view.findViewById(R.id.rl_has_logined).setOnClickListener(this);
        view.findViewById(R.id.ll_wallet_container).setOnClickListener(this);
        view.findViewById(R.id.ll_ucenter_container).setOnClickListener(this);
        view.findViewById(R.id.ll_camera_container).setOnClickListener(this);
        view.findViewById(R.id.ll_auction_container).setOnClickListener(this);
        view.findViewById(R.id.ll_contract_container).setOnClickListener(this);
        view.findViewById(R.id.ll_camera_set_receive).setOnClickListener(this);
        gotoCard.setOnClickListener(this);

        mokaContainer= (LinearLayout) view.findViewById(R.id.ll_moka_container);
        mokaContainer.setOnClickListener(this);
        mBindMobileContainer = (LinearLayout) view.findViewById(R.id.ll_bind_mobile_container);
        view.findViewById(R.id.view_covenant_divider).setVisibility(View.GONE);
        return view;
    }

    /**
     * Re-reads the user on every resume because login state can change while other screens are in
     * front. It also reapplies messageCount, which setMessageCount may have stored before the view
     * existed.
     */
    @Override
    public void onResume() {
        currentUser = MoKaApplication.getInstance().getLoginUser();
        updateLoginViews();
        refreshUserFromServer();
        setMessageCount(messageCount);
        super.onResume();
    }

    /**
     * The receiver is registered in onCreateView, so it is released here to keep one registration
     * per view. It is nulled so that a repeated call does nothing.
     */
    @Override
    public void onDestroyView() {
        if(userChangeReceiver != null){
            getActivity().unregisterReceiver(userChangeReceiver);
        }
        userChangeReceiver = null;
        super.onDestroyView();
    }

    /**
     * No request is sent when logged out or when no user is cached. The callback re-checks
     * attachment and login state because the response can arrive after the user leaves the screen
     * or logs out.
     */
    private void refreshUserFromServer() {
        if(!MoKaApplication.getInstance().isLoggedIn() || currentUser == null){
            return;
        }
        UserProfileRequest userProfileRequest = new UserProfileRequest(currentUser.getId());
        new MokaHttpResponseHandler(userProfileRequest, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
                    return;
                }
                if(!MoKaApplication.getInstance().isLoggedIn()){
                    return;// user may have logged out meanwhile
                }
                // Status 0 means success; any other status shows the server's message.
                switch (response.status){
                    case 0:
                        UserProfileRequest.UserProfileResponse userProfileResponse = (UserProfileRequest.UserProfileResponse) response;
                        // Changes are detected by comparing toString output, so this depends on
                        // User.toString covering the fields that matter. Only the counts are
                        // redrawn; currentUser is re-read in onResume and on user broadcasts.
                        if(!currentUser.toString().equals(userProfileResponse.user.toString())){
                            MoKaApplication.getInstance().setUser(userProfileResponse.user);
                            userModel.updateUser();
                            updateCounts();
                        }
                        break;
                    default:
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        MokaRestClient.execute(userProfileRequest);
    }

    /**
     * There are two layouts. Logged out, or with no cached user, shows the login prompt. Otherwise
     * it shows the profile header, the VIP mark and the bind state, and then the counters are
     * refreshed.
     */
    private void updateLoginViews() {
        if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
            return;
        }
        if(!MoKaApplication.getInstance().isLoggedIn() || currentUser == null){
            hasLoginContainer.setVisibility(View.GONE);
            notLoginContainer.setVisibility(View.VISIBLE);
            mokaContainer.setVisibility(View.GONE);
            ivVPhoto.setVisibility(View.GONE);
            tvBindMobile.setText(getResources().getString(R.string.unbind_mobile));
            imgArrow.setVisibility(View.VISIBLE);
            mBindMobileContainer.setOnClickListener(this);
        }else{
            hasLoginContainer.setVisibility(View.VISIBLE);
            notLoginContainer.setVisibility(View.GONE);
            // Only VIP "1" shows the mark; otherwise INVISIBLE keeps its space, whereas the
            // logged-out state uses GONE.
            if("1".equals(currentUser.getVip())){
                ivVPhoto.setVisibility(View.VISIBLE);
            }else{
                ivVPhoto.setVisibility(View.INVISIBLE);
            }

            ImageLoader.getInstance().displayImage(
                    currentUser.getHead_pic(),
                    ivPhoto,
                    GlobalModel.getInst().mDefaultCircleDisplayOptions);
            tvNickname.setText(currentUser.getNickname());
            tvSex.setText(userModel.getSexNameById(currentUser.getSex()));
            tvSex.setCompoundDrawablesWithIntrinsicBounds(
                    userModel.getSexDrawableById(currentUser.getSex()), null, null, null);
            tvSex.setBackgroundResource(
                    userModel.getSexBackgroundResourceById(currentUser.getSex()));
            tvSex.setCompoundDrawablePadding(10);
            tvType.setText(userModel.getRoleNameById(currentUser.getType()));

            // A mobile counts as bound when strMobile is "1" or "true"; the message entry uses the
            // same test. When it is unbound, the bind row gets this fragment as its click
            // listener. A listener attached earlier stays on, but onClick checks the state again.
            if ((currentUser != null && !TextUtils.isEmpty(currentUser.getStrMobile()) && currentUser.getStrMobile().equals("1")) || (currentUser != null && !TextUtils.isEmpty(currentUser.getStrMobile()) && currentUser.getStrMobile().equals("true"))) {
                tvBindMobile.setText(getResources().getString(R.string.bind_mobile));
                imgArrow.setVisibility(View.GONE);
            } else {
                tvBindMobile.setText(getResources().getString(R.string.unbind_mobile));
                imgArrow.setVisibility(View.VISIBLE);
                mBindMobileContainer.setOnClickListener(this);
            }

            if(!"1".equals(currentUser.getType())){
                mokaContainer.setVisibility(View.GONE);
            }else{
                mokaContainer.setVisibility(View.VISIBLE);
            }
        }
        updateCounts();
    }

    /**
     * Redraws the unread counters and the tab badge from the application's user, not from
     * currentUser, so it reflects a server refresh even before currentUser is re-read. The badge
     * is comment + system + reward counts + messageCount. For example, with "2" comments, "1"
     * system message, no reward value and messageCount 3, the badge shows 6.
     */
    private void updateCounts(){
        User user = MoKaApplication.getInstance().getLoginUser();
        if(!MoKaApplication.getInstance().isLoggedIn() || user == null){
            tvCountMessage.setVisibility(View.GONE);
            tvCountComment.setVisibility(View.GONE);
            tvCountFans.setVisibility(View.GONE);
            tvCountFollow.setVisibility(View.GONE);
            tvCountTrend.setVisibility(View.GONE);
            tvSystemMsg.setVisibility(View.GONE);
            tvRewardMsg.setVisibility(View.GONE);
            // Uses the static tab button on MainActivity, so that field must already be set when
            // this runs.
            MainActivity.myTabButton.setNumber(0);
        }else{
            //set count
            int count = 0;
            String val = user.getNewcommentscount();
            // Any value that passes hasValue must be a decimal integer, because Integer.parseInt
            // throws NumberFormatException on anything else.
            if(UserModel.hasValue(val)){
                tvCountComment.setText(val);
                tvCountComment.setVisibility(View.VISIBLE);
                count += Integer.parseInt(val);
            }else{
                tvCountComment.setVisibility(View.GONE);
            }
            //fans/follow/trend count
            tvCountFans.setText(user.getFanscount());
            tvCountFollow.setText(user.getFollowcount());
            tvCountTrend.setText(user.getTrendscount());

            tvCountInvite.setText(user.getInviteNumber()+"人");
            tvCountInvite.setVisibility(View.VISIBLE);

            //system message
            val = user.getSysmsgcount();
            if(UserModel.hasValue(val)){
                tvSystemMsg.setVisibility(View.VISIBLE);
                tvSystemMsg.setText(val);
                count += Integer.parseInt(val);
            }else{
                tvSystemMsg.setVisibility(View.GONE);
            }
            //reward message
            val = user.getNewaccountlogcount();
            if(UserModel.hasValue(val)){
                tvRewardMsg.setVisibility(View.VISIBLE);
                tvRewardMsg.setText(val);
                count += Integer.parseInt(val);
            }else{
                tvRewardMsg.setVisibility(View.GONE);
            }

            //set tab button
            if(count > 0){
                MainActivity.myTabButton.setNumber(count + messageCount);
            }else{
                MainActivity.myTabButton.setNumber(0 + messageCount);
            }
        }
        //unread fans
        if(user != null){
            if(UserModel.isMyself(user.getId()) && StringUtils.isNonEmpty(user.getNewfanscount())
                    && !user.getNewfanscount().equals("0")){
                ivNewFans.setVisibility(View.VISIBLE);
            }else{
                ivNewFans.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This login gate runs first. While logged out, every click, including the dialog buttons,
     * opens the login screen, and btn_login always does.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (!MoKaApplication.getInstance().isLoggedIn() || R.id.btn_login == id) {
            startActivity(LoginActivity.newIntent(getActivity()));
            return;
        }
        switch (id) {
            case R.id.goto_card:
                startActivity(AlbumStyleCreateActivity.createIntent(getActivity(), getResources().getString(R.string.album_card_add)));
                break;
            // The message list needs a bound mobile; otherwise the bind dialog opens instead.
            case R.id.ll_message_container:
                if ((currentUser != null && !TextUtils.isEmpty(currentUser.getStrMobile()) && currentUser.getStrMobile().equals("true")) || (currentUser != null && !TextUtils.isEmpty(currentUser.getStrMobile()) && currentUser.getStrMobile().equals("1"))) {
                    startActivity(HxMessageListActivity.createIntent(getActivity()));
                } else {
                    showBindDialog();
                    bindDialog.show();
                }
                break;
            case R.id.ll_event_container:
                startActivity(UserEventActivity.createIntent(getActivity()));
                break;
            case R.id.ll_comment_container:
                startActivity(UserCommentActivity.createIntent(getActivity(), currentUser.getId(), getString(R.string.comment)));
                break;
            case R.id.ll_system_msg_container:
                startActivity(SystemMessageActivity.createIntent(getActivity()));
                break;
            case R.id.ll_auction_container:
                startActivity(AuctionListActivity.createIntent(getActivity()));
                break;
            case R.id.ll_contract_container:
                startActivity(BrowserActivity.createIntent(getActivity(), ShareUrls.getSpecialContractUrl(), "艺人签约", "", false));
                break;
            case R.id.ll_fans_container:
                startActivity(UserFansActivity.createIntent(getActivity(), currentUser, getString(R.string.my_fans)));
                break;
            case R.id.ll_follow_container:
                startActivity(UserFollowActivity.createIntent(getActivity(), currentUser, getString(R.string.my_follow)));
                break;
            case R.id.ll_moka_container:
                startActivity(ProfileIndexActivity.getIntentWithUser(getActivity(), currentUser));
                break;
            case R.id.ll_trend_container:
                startActivity(ProfileTrendActivity.newIntentForUser(getActivity(), currentUser, getString(R.string.my_trend)));
                break;
            case R.id.rl_has_logined:
                if(currentUser.getType() != null && "1".equals(currentUser.getType())){
                    startActivity(ProfileIndexActivity.getIntentWithUser(getActivity(), currentUser));
                }else{
                    startActivity(ProfileIndexActivity.getIntentWithUser(getActivity(), currentUser));
                }
                break;
            case R.id.ll_wallet_container:
                startActivity(ProfileWalletActivity.newIntent(getActivity(), currentUser, getString(R.string.my_wallet)));
                break;
            case R.id.ll_ucenter_container:
                // The JavaScript bridge is a static field, so it is set just before the browser
                // opens, and the last assignment wins.
                MokaBrowser.javascriptBridge = new MokaJs(getActivity());
                startActivity(BrowserActivity.createIntent(getActivity(), currentUser.getUcUrl(),getString(R.string.my_ucenter), "" ,false ));
                break;
            case R.id.ll_camera_container:
                startActivity(MyOrderCreateActivity.newIntent(getActivity(), currentUser));
                break;
            case R.id.ll_camera_set_receive:
                startActivity(MyOrderReceiveActivity.newIntent(getActivity(), currentUser));
                break;
            case R.id.ll_bind_mobile_container:
                // Opens the dialog only when strMobile is non-empty and is neither "true" nor "1".
                // A null or empty strMobile does nothing here.
                if ((currentUser != null && !TextUtils.isEmpty(currentUser.getStrMobile()) && !currentUser.getStrMobile().equals("true")) && (currentUser != null && !TextUtils.isEmpty(currentUser.getStrMobile()) && !currentUser.getStrMobile().equals("1"))) {
                    showBindDialog();
                    bindDialog.show();
                }
                break;
            // authCodeRequested blocks repeated taps. Only editWatcher clears it, when any dialog
            // field changes. An empty mobile or a failed request leaves it set, so the user has to
            // edit a field before trying again.
            case R.id.btn_get_authcode:
                if (!authCodeRequested) {
                    authCodeRequested = true;
                    mobile = bindMobileView.getMobile();
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(getActivity(), "手机号格式不对", Toast.LENGTH_SHORT).show();
                        // TODO 判断手机号合法性
                        return;
                    }
                    sendAuthCode(mobile, "1");
                }
                break;
            case R.id.tv_dialog_cancel:
                if (bindDialog != null)
                    bindDialog.dismiss();
                break;
            // Same guard as the auth code button. submitting is cleared only by a text change, so
            // a rejected or failed submit needs an edit before it can be retried.
            case R.id.btn_dialog_ensure:
                if(!submitting){
                    submitting = true;
                    mobile = bindMobileView.getMobile();
                    password = bindMobileView.getPassWord();
                    code = bindMobileView.getCode();
                    if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
                        Toast.makeText(getActivity(), R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bindMobile(mobile, password, code);
                }
                break;
        }
    }

    private void sendAuthCode(String mobile, String type) {
        MobileCodeRequest mobileCodeRequest = new MobileCodeRequest(mobile, type);
        new MokaHttpResponseHandler(mobileCodeRequest, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.status == 0) {
                    bindMobileView.startAuthCodeTimer(new AuthCodeTimer(getActivity()));
                    Toast.makeText(getActivity(), R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(mobileCodeRequest);
    }

    /**
     * On success, broadcasts USER_LOGIN so that the receivers, including this fragment's own,
     * redraw with the bound state. Then the dialog is closed.
     */
    private void bindMobile(String mobile, String password, String code) {
        BindMobileRequest bindMobileRequest = new BindMobileRequest(mobile, password, code);
        new MokaHttpResponseHandler(bindMobileRequest, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (getActivity() == null) {
                    return;
                }
                switch (response.status) {
                    case 0:
                        Intent intentt = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                        getActivity().getApplicationContext().sendBroadcast(intentt);
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                        bindDialog.cancel();
                        break;
                    default:
                        Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(bindMobileRequest);
    }

    /**
     * Builds a new dialog and a new CompleteAccounView unless one is already showing, so fields
     * start empty each time it is opened. The size is the screen minus 50 px per side; for
     * example, 1080×1920 gives 1030×1870.
     */
    private void showBindDialog() {
        if (bindDialog == null || !bindDialog.isShowing()) {
            bindDialog = new Dialog(getActivity(), R.style.FullScreenDialog);
            // 计算Dialog大小
            DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
            Window window = bindDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mDisplayMetrics.widthPixels - 50;
            params.height = mDisplayMetrics.heightPixels - 50;
            // With FLAG_DIM_BEHIND, this dims whatever is behind the dialog to 70%.
            params.dimAmount = (float) 0.7;// 设置背景色的透明度
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置遮罩层

            bindMobileView = new CompleteAccounView(getActivity());
            bindDialog.setContentView(bindMobileView, new ViewGroup.LayoutParams(mDisplayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
            bindMobileView.setCancelText(getResources().getString(R.string.cancel));
            bindMobileView.setBtnCancelClicklListener(this);
            bindMobileView.setBtnEnsureClicklListener(this);
            bindMobileView.setBtnGetCodeClickListener(this);

            bindMobileView.setEditWatcher(editWatcher);

        }
    }

    /**
     * Any text change in the bind dialog re-enables both the get-code and the submit buttons by
     * clearing their guard flags.
     */
    TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            submitting = false;
            authCodeRequested = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The three user actions redraw the whole card. For NEW_MESSAGE, only a notification of type
     * "1" updates the stored message count; every other notification just refreshes the counters.
     */
    class UserChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context content, Intent intent) {
            if(getActivity() == null || getActivity().isFinishing() || !isAdded()){
                return;
            }
            if(content == null || intent == null){
                return;
            }
            if("com.melnetro.app.modelcard.USER_CHANGED".equals(intent.getAction())||
                    "com.melnetro.app.modelcard.USER_LOGIN".equals(intent.getAction()) ||
                    "com.melnetro.app.modelcard.USER_LOGOUT".equals(intent.getAction()) ){

                currentUser = MoKaApplication.getInstance().getLoginUser();
                updateLoginViews();
            } else if("com.melnetro.app.modelcard.NEW_MESSAGE".equals(intent.getAction())){
                Notification notification = (Notification) intent.getSerializableExtra("notification");
                if(notification != null && String.valueOf(1).equals(notification.getType())){
                    // Assumes the application's user is non-null; the total is then saved, and
                    // the application's user is stored under the "user" preference key.
                    MoKaApplication.getInstance().getLoginUser().setMessagecount(notification.getTotal());
                    PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", MoKaApplication.getInstance().getLoginUser());
                    updateCounts();
                }else{
                    updateCounts();
                }
            }
        }
    }

    /**
     * Public and callable before the view exists: the value is always stored, but it is drawn only
     * when the badge view is present. A value of zero or less, or a logged-out state, makes the
     * badge INVISIBLE, which keeps its space.
     */
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
        if(tvCountMessage != null){
            if(!MoKaApplication.getInstance().isLoggedIn() || messageCount <= 0) {
                tvCountMessage.setVisibility(View.INVISIBLE);
            }else{
                tvCountMessage.setText(String.valueOf(messageCount));
                tvCountMessage.setVisibility(View.VISIBLE);
            }
        }
    }
}
