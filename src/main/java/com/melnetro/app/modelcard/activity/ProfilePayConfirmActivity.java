/*
 * Confirms and carries out a payment for either a photo reward or a covenant deposit, split
 * between the user's wallet balance and WeChat Pay. onCreate reads the order from the intent and
 * loads the wallet; refreshPayInfo then works out the split and, when any part goes through
 * WeChat, pre-submits the order so the prepay data is ready. The pay button either submits a
 * balance-only payment directly or launches WeChat with the stored prepay data, whose outcome
 * comes back through PayResultReceiver. A success on either path sends a chat notice for covenants
 * and finishes with result code 1001. A server status of 6218 opens a mobile-binding dialog whose
 * buttons route back into onClick.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.CovenantBailRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.MokaBaseApi;
import com.melnetro.app.modelcard.request.PhotoRewardRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest.WalletSummaryResponse;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfilePayConfirmActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageButton titleBarBackButton;

    private PayReq payRequest;
    private PayResultReceiver payResultReceiver;
    private IWXAPI wxApi;

    /**
     * rewardInfoView2 shows reward tips and is hidden for covenant payments; covenantInfoView is
     * hidden for photo rewards.
     */
    private TextView covenantInfoView, rewardInfoView, rewardInfoView2;
    private ImageView weixinCheckView, balanceCheckView;
    private TextView rewardAmountView, couponCountView, balanceCountView, otherPayView;

    private Wallet wallet;
    private Photo photo;
    /**
     * Total to pay, in yuan, taken from the "reward_amount" extra and never changed here; both pay
     * parts are derived from it.
     */
    private float rewardAmount;

    /**
     * Prepay data returned by the server for the WeChat part; static, so it is cleared in onCreate
     * and onDestroy to keep one screen from reusing another's order.
     */
    public static WxPay wxPayInfo;
    private Covenant covenant;
    private User user;
    private boolean fromCameraSet;

    /**
     * Selected pay sources; the two container clicks keep them opposite, but refreshPayInfo can
     * set useWeixin while useBalance stays true when the balance is short.
     */
    private boolean useBalance = true, useWeixin;
    /**
     * The split of rewardAmount recomputed by each refreshPayInfo; a wxPayAmount above zero
     * decides which request callback and which pay-button path are used.
     */
    private float balancePayAmount, wxPayAmount;
    /**
     * Set when the user pressed pay before prepay data existed, so the submit callback launches
     * WeChat as soon as the data arrives.
     */
    private boolean waitingForPay = false;
    /**
     * Stops a second balance-only submission while one is in flight; reset only when that request
     * fails.
     */
    private boolean paySubmitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_confirm_payment);
        wxPayInfo = null;

        // photo is set only for rewards; without it the covenant extra must be present, since
        // submitPayment and the chat messages read covenant directly.
        photo = (Photo) getIntent().getSerializableExtra("photo");
        covenant = (Covenant) getIntent().getSerializableExtra("covenant");
        user = (User) getIntent().getSerializableExtra("user");
        rewardAmount = getIntent().getFloatExtra("reward_amount", 0);
        fromCameraSet = getIntent().getBooleanExtra("iscameraset", false);
        // The receiver is created before registration so onDestroy can unregister the same
        // instance.
        payResultReceiver = new PayResultReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("user_action_pay");
        // Only this app's own pay result is taken (not exported from TIRAMISU).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
        initViews();
        // The wallet must load before any split can be shown; its callback calls refreshPayInfo.
        loadWallet();

        // Server-supplied tips replace the layout text only when non-empty.
        if (MoKaApplication.hasLang()) {
            if (!TextUtils.isEmpty(MoKaApplication.currentLang.getReward_tips())) {
                rewardInfoView2.setText(MoKaApplication.currentLang.getReward_tips());
            }
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(getIntent().getStringExtra("title"));

        titleBarBackButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleBarBackButton.setOnClickListener(this);
        titleBarBackButton.setVisibility(View.VISIBLE);

        covenantInfoView = (TextView) findViewById(R.id.user_covenant_info);
        // Camera-set orders replace the default covenant note with their own refund and guarantee
        // text.
        if (fromCameraSet){
            covenantInfoView.setText("1、对方未接受，专题费用退回账户\n2、专题 纠纷，MOKA平台为您提供保障");
        }

        rewardInfoView = (TextView) findViewById(R.id.user_reward_info);
        rewardInfoView2 = (TextView) findViewById(R.id.user_reward_info2);
        rewardAmountView = (TextView) findViewById(R.id.user_reward_amount);
        findViewById(R.id.reward_amount_pay).setOnClickListener(this);
        couponCountView = (TextView) findViewById(R.id.tv_count_coupons);
        balanceCountView = (TextView) findViewById(R.id.tv_count_balance);
        otherPayView = (TextView) findViewById(R.id.tv_other_pay);
        weixinCheckView = (ImageView) findViewById(R.id.tv_weixin);
        balanceCheckView = (ImageView) findViewById(R.id.tv_balance);
        // The enabled state of the two check icons is the only on-screen sign of which pay source
        // is selected.
        weixinCheckView.setEnabled(false);
        balanceCheckView.setEnabled(false);
        findViewById(R.id.ll_balance_container).setOnClickListener(this);
        findViewById(R.id.ll_weixin_container).setOnClickListener(this);

    }

    private void refreshPayInfo() {
        // Amounts and check marks are reset first so each call rebuilds the split from the current
        // flags and wallet alone.
        balancePayAmount = wxPayAmount = 0;
        weixinCheckView.setEnabled(false);
        balanceCheckView.setEnabled(false);

        if (photo != null) {
            // user is read only on the photo path, so a photo reward must also pass a user extra.
            rewardInfoView.setText("打赏@" + user.getNickname() + " 的照片");
            covenantInfoView.setVisibility(View.GONE);
        } else {
            rewardInfoView.setVisibility(View.GONE);
            rewardInfoView2.setVisibility(View.GONE);
        }
        rewardAmountView.setText("需支付：¥" + CommonUtils.formatMoney(rewardAmount) + "元");

        // Without a wallet no split can be computed; the reload's callback calls this method
        // again.
        if (wallet == null) {
            Toast.makeText(this, "钱包信息获取失败，已经再次获取...", Toast.LENGTH_SHORT).show();
            loadWallet();
        } else {
            if (useWeixin) {
                wxPayAmount = rewardAmount;
            } else {
                // Balance alone is used when it covers the total; otherwise the whole balance is
                // spent and WeChat covers the rest.
                if (wallet.getUserMoney() >= rewardAmount) {
                    balancePayAmount = rewardAmount;
                } else {
                    useWeixin = true;
                    balancePayAmount = wallet.getUserMoney();
                    wxPayAmount = rewardAmount - balancePayAmount;
                    // The remainder is rounded to two decimals to drop float noise, e.g. 50 − 30.3
                    // gives 19.699999, Math.round(1969.9999) = 1970, so 19.7.
                    wxPayAmount = Math.round(wxPayAmount * 100) / 100f;

                }
            }

            couponCountView.setText("" + wallet.getCardNumber());
            balanceCountView.setText("￥" + CommonUtils.formatMoney(balancePayAmount) + "元");
            otherPayView.setText("还需支付：￥" + CommonUtils.formatMoney(wxPayAmount) + "元");

            if (useWeixin) {
                weixinCheckView.setEnabled(true);
            }
            if (useBalance) {
                balanceCheckView.setEnabled(true);
            }

            // Clearing the flag makes the submit below only fetch prepay data without opening
            // WeChat.
            waitingForPay = false;
            // Any WeChat part triggers an early submit so the prepay data is usually ready when
            // the user taps pay.
            if (wxPayAmount > 0) {
                submitPayment();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        payResultReceiver = null;
        wxPayInfo = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, such as after leaving WeChat, drops any pending launch so a
        // late prepay response doesn't reopen WeChat on its own.
        waitingForPay = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;

            // 验证码相关
            case R.id.btn_get_authcode:
                // The guard stays set until a send finishes or the dialog text changes, so
                // repeated taps send at most one request.
                if (!authCodeSending) {
                    authCodeSending = true;

                    mobile = accountView.getMobile();
                    if (TextUtils.isEmpty(mobile))
                        Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    else
                        sendAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
                }
                break;
            // 验证码多余事件处理
            case R.id.tv_dialog_cancel:
                dismissVerifyDialog();
                break;
            case R.id.btn_dialog_ensure:
                // Like the code button, the ensure button submits once until bindMobile returns or
                // the input is edited.
                if (!confirmSending) {
                    confirmSending = true;
                    // 提交认证请求
                    mobile = accountView.getMobile();
                    password = accountView.getPassWord();
                    authCode = accountView.getCode();
                    if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password) || TextUtils.isEmpty(authCode))
                        Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
                    else {
                        // 提交信息
                        bindMobile(mobile, password, authCode);
                    }
                }
                break;

            case R.id.ll_balance_container:
                // Each toggle sets the other source to the opposite value and recomputes, which
                // may also trigger a new pre-submit.
                useBalance = !useBalance;
                useWeixin = !useBalance;
                refreshPayInfo();
                break;
            case R.id.ll_weixin_container:
                useWeixin = !useWeixin;
                useBalance = !useWeixin;
                refreshPayInfo();
                break;
            case R.id.reward_amount_pay:
                // A WeChat part goes through payWithWeixin, which submits first if no prepay data
                // exists; a balance-only payment is submitted once here.
                if (wxPayAmount > 0) {
                    payWithWeixin();
                } else if (!paySubmitting) {
                    paySubmitting = true;
                    submitPayment();
                }
                break;
            default:
                break;
        }
    }

    private void submitPayment() {
        MokaBaseApi request = null;

        if (photo != null) {
            // Pay split sent as a JSON-like string: key "1" is the balance part, "2" the WeChat
            // part, "3" a fixed 0.0; e.g. 30.5 and 19.5 give {"1":"30.5","2":"19.5","3":"0.0"}.
            request = new PhotoRewardRequest(photo.getId(), "{\"1\":\"" + balancePayAmount + "\",\"2\":\"" + wxPayAmount + "\",\"3\":\"" + 0.00 + "\"}");
        } else {
            if (fromCameraSet){
                // Camera-set covenants pass an extra "10" argument to the bail request.
                request = new CovenantBailRequest(covenant.getCovenant_id(), "{\"1\":\"" + balancePayAmount + "\",\"2\":\"" + wxPayAmount + "\",\"3\":\"" + 0.00 + "\"}","10");
            } else {
                request = new CovenantBailRequest(covenant.getCovenant_id(), "{\"1\":\"" + balancePayAmount + "\",\"2\":\"" + wxPayAmount + "\",\"3\":\"" + 0.00 + "\"}");
            }
        }

        BasicResponse.APIFinishCallback callback = null;

        // The callback is chosen from wxPayAmount at submit time: with a WeChat part the response
        // only supplies prepay data, without one a success completes the payment.
        if (wxPayAmount > 0) {
            callback = new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (!isFinishing()) {
                        // Success on this path ends no payment; it stores prepay data and launches
                        // WeChat only if the user already tapped pay.
                        if (response.status == 0) {
                            dismissProgressDialog();

                            if (wxPayAmount > 0) {
                                if (photo != null) {
                                    // The response subclass matches the request built above, so
                                    // the cast follows the same photo test.
                                    wxPayInfo = ((PhotoRewardRequest.WxPayResponse) response).wxPay;
                                } else {
                                    wxPayInfo = ((CovenantBailRequest.CovenantBailResponse) response).wxPay;
                                }

                                if (waitingForPay) {
                                    waitingForPay = false;
                                    payWithWeixin();
                                }
                            }
                        } else if (response.status == 6218) {
                            dismissProgressDialog();
                            showVerifyDialog();
                            verifyDialog.show();
                        } else {
                            dismissProgressDialog();
                            Toast.makeText(ProfilePayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };

        } else {
            callback = new BasicResponse.APIFinishCallback() {

                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (!isFinishing()) {
                        // Balance-only success: the covenant receiver is notified by chat, then
                        // the amount is returned with result code 1001.
                        if (response.status == 0) {

                            if (covenant != null) {
                                if (fromCameraSet){
                                    sendSpecialMessage("专题订单",covenant.getCovenant_id(),covenant.getCovenant_time(),covenant.getMoney());
                                }else {
                                    sendCovenantMessage("发起约拍", covenant.getCovenant_id(), covenant.getCovenant_time(), covenant.getMoney());
                                }
                            }
                            Intent resultData = new Intent();
                            resultData.putExtra("amount", rewardAmount);
                            setResult(1001, resultData);
                            finish();
                        } else {
                            // Failure clears the guard so the user can tap pay again.
                            paySubmitting = false;
                            Toast.makeText(ProfilePayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            };
        }

        // Each request here is paired with its handler by constructing it with the request before
        // execute; the handler itself is not kept.
        new MokaHttpResponseHandler(request, callback);
        MokaRestClient.execute(request);
    }

    private void loadWallet() {
        // Needs a logged-in user, since the wallet is requested by the login user's id.
        WalletSummaryRequest request = new WalletSummaryRequest(MoKaApplication.getInstance().getLoginUser().getId());
        new MokaHttpResponseHandler(request, new APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (!isFinishing()) {
                    if (response.status == 0) {
                        WalletSummaryResponse walletResponse = (WalletSummaryResponse) response;
                        // The wallet is replaced only when its string form differs, then the split
                        // is always recomputed.
                        if (wallet == null || (!wallet.toString().equals(walletResponse.wallet.toString()))) {
                            wallet = walletResponse.wallet;
                        }
                        refreshPayInfo();
                    } else {
                        Toast.makeText(ProfilePayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }

    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                // Only the "user_action_pay" action is handled; the result code defaults to -100
                // when the extra is missing.
                if (context != null && intent != null && "user_action_pay".equals(intent.getAction())) {
                    int errorCode = intent.getIntExtra("user_action_pay_code", -100);
                    switch (errorCode) {
                        case 0:

                            // Code 0 is handled the same way as a balance-only success in
                            // submitPayment.
                            if (covenant != null) {
                                if (fromCameraSet){
                                    sendSpecialMessage("专题订单",covenant.getCovenant_id(),covenant.getCovenant_time(),covenant.getMoney());
                                }else {
                                    sendCovenantMessage("发起约拍", covenant.getCovenant_id(), covenant.getCovenant_time(), covenant.getMoney());
                                }
                            }

                            Intent resultData = new Intent();
                            resultData.putExtra("amount", rewardAmount);
                            ProfilePayConfirmActivity.this.setResult(1001, resultData);
                            finish();
                            break;
                        // Codes -1 and -2 only show a failure toast and leave the screen open for
                        // another try; any other code is ignored.
                        case -1:
                        case -2:
                            Toast.makeText(ProfilePayConfirmActivity.this, "支付未成功", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds a covenant payment intent; it sets no photo, user or "iscameraset" extra, so the
     * screen takes the plain covenant path.
     */
    public static Intent createIntent(Context context, Covenant covenant, float amount, String title) {
        Intent intent = new Intent(context, ProfilePayConfirmActivity.class);
        intent.putExtra("covenant", covenant);
        intent.putExtra("title", title);
        intent.putExtra("reward_amount", amount);
        return intent;
    }

    /**
     * State of the mobile-binding dialog; accountView exists only after showVerifyDialog has run
     * once.
     */
    private Dialog verifyDialog;
    private CompleteAccounView accountView;
    private boolean authCodeSending = false;
    private boolean confirmSending = false;
    private String mobile, password, authCode;

    private void showVerifyDialog() {
        // A new dialog is built unless one is already showing, so a repeated 6218 reuses the
        // visible one.
        if (verifyDialog == null || !verifyDialog.isShowing()) {
            verifyDialog = new Dialog(this, R.style.FullScreenDialog);
            verifyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissVerifyDialog();
                    }
                    // Returning false after dismissing lets the dialog still apply its default
                    // back handling.
                    return false;
                }
            });
            // 设置宽度,充满全屏
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Window window = verifyDialog.getWindow();
            Window dialogWindow = verifyDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is sized to the screen less 50 pixels each way with a 0.7 dimmed
            // background.
            lp.width = dm.widthPixels - 50;
            lp.height = dm.heightPixels - 50;
            lp.dimAmount = 0.7f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            accountView = new CompleteAccounView(this);
            verifyDialog.setContentView(accountView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
            // The dialog's cancel, ensure and get-code buttons all report to this activity's
            // onClick.
            accountView.setBtnCancelClicklListener(this);
            accountView.setBtnEnsureClicklListener(this);
            accountView.setBtnGetCodeClickListener(this);
            accountView.setEditWatcher(inputWatcher);

        }
    }

    /**
     * Any edit in the dialog clears both send guards, so corrected input can be submitted again.
     */
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            confirmSending = false;
            authCodeSending = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void dismissVerifyDialog() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    private void sendAuthCode(String mobile, String type) {
        MobileCodeRequest request = new MobileCodeRequest(mobile, type);
        new MokaHttpResponseHandler(request, new APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The guard is cleared on every response, so a failed send can be retried.
                authCodeSending = false;
                switch (response.status) {
                    case 0:
                        // On success the dialog's get-code button starts its countdown timer.
                        accountView.startAuthCodeTimer(new AuthCodeTimer(ProfilePayConfirmActivity.this));
                        Toast.makeText(ProfilePayConfirmActivity.this, R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
                        break;
                    case MokaRestClient.STATUS_NETWORK_FAILED:
                        Toast.makeText(ProfilePayConfirmActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(ProfilePayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        MokaRestClient.execute(request);
    }

    private void bindMobile(final String mobile, String password, String authCode) {
        BindMobileRequest request = new BindMobileRequest(mobile, password, authCode);
        new MokaHttpResponseHandler(request, new APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                switch (response.status) {
                    case 0:
                        // 登陆成功
                        Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                        getApplicationContext().sendBroadcast(intent);
                        Toast.makeText(ProfilePayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        break;
                    case MokaRestClient.STATUS_NETWORK_FAILED:
                        Toast.makeText(ProfilePayConfirmActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(ProfilePayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        break;
                }
                // Cleared after every outcome so the ensure button works again.
                confirmSending = false;
            }
        });
        MokaRestClient.execute(request);
    }

    // Builds the upper-case MD5 signature of the WeChat pay request parameters
    private String signParams(List<NameValuePair> signParams) {
        StringBuilder sb = new StringBuilder();

        // Each pair is appended as name=value& in list order, so the caller's add order fixes the
        // signed string, e.g. appid=A&noncestr=N&…&timestamp=T&key=….
        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_PAY_API_KEY");
        // The MD5 digest is upper-cased before being used as the request sign.
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    private void payWithWeixin() {
        // Without prepay data the order is submitted first; waitingForPay makes its callback call
        // back here once the data arrives.
        if (wxPayInfo == null || wxPayInfo.getAppid() == null) {
            showProgressDialog();
            submitPayment();
            waitingForPay = true;
        } else {

            // The pay request and API object are created once, on first use, with the app id from
            // the prepay data.
            if (payRequest == null && wxApi == null) {
                payRequest = new PayReq();
                wxApi = WXAPIFactory.createWXAPI(this, wxPayInfo.getAppid());
                wxApi.registerApp(wxPayInfo.getAppid());
            }

            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(ProfilePayConfirmActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
            } else {
                // Every field is copied from the current prepay data on each call, so a
                // re-submitted order is always sent with its latest values.
                payRequest.appId = wxPayInfo.getAppid();
                payRequest.partnerId = wxPayInfo.getMch_id();
                payRequest.prepayId = wxPayInfo.getPrepay_id();
                payRequest.packageValue = wxPayInfo.getPackageSin();
                payRequest.nonceStr = wxPayInfo.getNonce_str();
                payRequest.timeStamp = wxPayInfo.getTimestamp();

                // Parameters are added in ascending key order and signParams keeps that order in
                // the string it hashes.
                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                signParams.add(new BasicNameValuePair("appid", payRequest.appId));
                signParams.add(new BasicNameValuePair("noncestr", payRequest.nonceStr));
                signParams.add(new BasicNameValuePair("package", payRequest.packageValue));
                signParams.add(new BasicNameValuePair("partnerid", payRequest.partnerId));
                signParams.add(new BasicNameValuePair("prepayid", payRequest.prepayId));
                signParams.add(new BasicNameValuePair("timestamp", payRequest.timeStamp));

                payRequest.sign = signParams(signParams);

                wxApi.registerApp(wxPayInfo.getAppid());

                wxApi.sendReq(payRequest);

                // Cleared once WeChat is launched so a later prepay response does not launch it
                // again.
                waitingForPay = false;
            }
        }
    }

    /**
     * Tells the covenant's receiver by chat that a covenant was started, with sender name, avatar,
     * object type 4, the covenant id, step "1", day and money as attributes.
     */
    public void sendCovenantMessage(String title, String id, String timeDesc, String money) {
        EMMessage covenantMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        covenantMessage.setAttribute("userName", MoKaApplication.getInstance().getLoginUser()
                .getNickname());
        covenantMessage.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser()
                .getHead_pic());
        covenantMessage.setAttribute("objectType", 4);
        // The id must be numeric; Integer.parseInt throws NumberFormatException otherwise.
        covenantMessage.setAttribute("objectId", Integer.parseInt(id));
        covenantMessage.setAttribute("step", "1");
        covenantMessage.setAttribute("covenantDay", timeDesc);
        covenantMessage.setAttribute("money", money);
        TextMessageBody txtBody = new TextMessageBody(title);
        covenantMessage.addBody(txtBody);
        // The receiver comes from the covenant field, not the parameters, so covenant must be
        // non-null; both callers check it first.
        covenantMessage.setReceipt(covenant.getTo_uid());
        EMConversation conversation = EMChatManager.getInstance().getConversationByType(covenant.getTo_uid(),
                EMConversation.EMConversationType.Chat);
        // The message is added to the local conversation before sending so it appears in the chat
        // right away.
        conversation.addMessage(covenantMessage);
        // Send results are ignored; all callbacks are empty.
        EMChatManager.getInstance().sendMessage(covenantMessage, new EMCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int arg0, String arg1) {

            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }
        });
        // Each sent message is also passed to CommonUtils.reportChatMessage.
        CommonUtils.reportChatMessage(covenantMessage);
    }

    /**
     * Same as sendCovenantMessage but with object type 10, used for camera-set orders.
     */
    public void sendSpecialMessage(String title, String id, String timeDesc, String money) {
        EMMessage covenantMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        covenantMessage.setAttribute("userName", MoKaApplication.getInstance().getLoginUser()
                .getNickname());
        covenantMessage.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser()
                .getHead_pic());
        covenantMessage.setAttribute("objectType", 10);
        covenantMessage.setAttribute("objectId", Integer.parseInt(id));
        covenantMessage.setAttribute("step", "1");
        covenantMessage.setAttribute("covenantDay", timeDesc);
        covenantMessage.setAttribute("money", money);
        TextMessageBody txtBody = new TextMessageBody(title);
        covenantMessage.addBody(txtBody);
        covenantMessage.setReceipt(covenant.getTo_uid());
        EMConversation conversation = EMChatManager.getInstance().getConversationByType(covenant.getTo_uid(),
                EMConversation.EMConversationType.Chat);
        conversation.addMessage(covenantMessage);
        EMChatManager.getInstance().sendMessage(covenantMessage, new EMCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int arg0, String arg1) {

            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }
        });
        CommonUtils.reportChatMessage(covenantMessage);
    }
}
