/*
 * Confirms payment for an event signup, splitting the amount between the wallet balance and WeChat
 * Pay. onCreate loads the wallet; its callback calls refreshPayInfo, which computes the balance
 * and remaining parts and, when a remainder exists, calls submitOrder early to fetch the WeChat
 * order (kept in static payInfo). The pay button either calls startWeixinPay, which submits the
 * order first if payInfo is missing and resumes through pendingWeixinPay, or submits a
 * balance-only order that finishes the screen on success. A broadcast receiver closes the screen
 * when a pay result with code 0 arrives, and status 6218 from signup opens an account dialog.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.EventSignupRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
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

public class ZcPayConfirmActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private TextView covenantInfoView;
    private ImageView weixinCheckView;
    private ImageView balanceCheckView;
    private TextView rewardInfoView;
    private TextView rewardTipsView;
    private TextView rewardAmountView;
    private TextView couponsCountView;
    private TextView balanceCountView;
    private TextView otherPayView;
    /**
     * Selection flags are kept opposite by the container clicks; refreshPayInfo can also turn on
     * weixinSelected when the balance falls short.
     */
    private boolean balanceSelected = true;
    private boolean weixinSelected;
    /**
     * Part still owed after the balance, rounded to cents; a value above zero sends the pay button
     * down the WeChat path.
     */
    private float remainingAmount;
    private float balanceAmount;
    /**
     * Parsed from the "money" extra in onCreate.
     */
    private float paymentNumber;
    private String mobile;
    private String passWord;
    private String verifyCode;
    private CompleteAccounView accountView;
    private Dialog passwordDialog;
    private Event event;
    private Wallet wallet;
    private IWXAPI wxApi;// 微信支付api接口对象
    /**
     * Static so it outlives the callback that fills it; cleared in onCreate and onDestroy so one
     * screen's order is not reused by the next.
     */
    public static WxPay payInfo = null;
    private PayReq payReq;// 微信支付请求对象
    /**
     * Set when a pay click had to wait for the order; the signup callback checks it to start
     * payment once payInfo arrives, and onResume clears it.
     */
    private boolean pendingWeixinPay = false;
    /**
     * These flags drop repeat taps while a request is in flight; the dialog's text watcher clears
     * the first two.
     */
    private boolean authCodeRequesting = false;
    private boolean verifying = false;
    private boolean paySubmitting = false;
    private PayResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_confirm_payment);

        // Clears any order left by an earlier instance because the field is static.
        payInfo = null;

        event = (Event) getIntent().getSerializableExtra("event");
        // Throws if the extra is missing or not a number, so callers must supply "money" as a
        // numeric string.
        paymentNumber = Float.parseFloat(getIntent().getStringExtra("money"));

        // Registered before any request starts so a pay result broadcast is never missed;
        // onDestroy unregisters it.
        resultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_action_pay");
        registerReceiver(resultReceiver, filter); // 注册监听函数

        bindViews();
        loadWallet();
        if (MoKaApplication.hasLang() && !TextUtils.isEmpty(MoKaApplication.currentLang.getReward_tips())) {
            rewardTipsView.setText(MoKaApplication.currentLang.getReward_tips());
        }
    }

    /**
     * Joins the pairs in list order as "name=value&", adds "key=" and the key constant, then
     * returns the uppercased MD5 digest of those bytes, so callers must pass the pairs already in
     * the order the signature expects.
     */
    private String buildSign(List<NameValuePair> signParams) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < signParams.size(); i++) {
            buffer.append(signParams.get(i).getName());
            buffer.append('=');
            buffer.append(signParams.get(i).getValue());
            buffer.append('&');
        }
        buffer.append("key=");
        buffer.append("YOUR_WEIXIN_API_KEY");
        return MD5.getMessageDigest(buffer.toString().getBytes()).toUpperCase();
    }

    /**
     * 启动微信支付
     */
    private void startWeixinPay() {
        // With no order yet, fetch one and flag the pay as pending; the signup callback calls this
        // method again once payInfo is stored.
        if (payInfo == null || payInfo.getAppid() == null) {  // 后台查询订单信息
            showProgressDialog();
            submitOrder();
            pendingWeixinPay = true;
            return;
        }
        // The request object and API handle are created once and reused by later pay attempts.
        if (payReq == null && wxApi == null) {
            payReq = new PayReq();
            wxApi = WXAPIFactory.createWXAPI(this, payInfo.getAppid());
            wxApi.registerApp(payInfo.getAppid());// 将该app注册到微信
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
        } else {
            payReq.appId = payInfo.getAppid();
            payReq.partnerId = payInfo.getMch_id();
            payReq.prepayId = payInfo.getPrepay_id();
            payReq.packageValue = payInfo.getPackageSin();
            payReq.nonceStr = payInfo.getNonce_str();
            payReq.timeStamp = payInfo.getTimestamp();
            // Keys are added in alphabetical order (appid, noncestr, package, partnerid, prepayid,
            // timestamp) because buildSign keeps list order.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", payReq.appId));
            signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
            signParams.add(new BasicNameValuePair("package", payReq.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
            payReq.sign = buildSign(signParams);
            wxApi.registerApp(payInfo.getAppid());
            wxApi.sendReq(payReq);
            pendingWeixinPay = false;
        }
    }

    /**
     * Both check icons start disabled; refreshPayInfo enables them to match the current selection.
     */
    private void bindViews() {
        this.titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(getIntent().getStringExtra("title"));
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        this.covenantInfoView = (TextView) findViewById(R.id.user_covenant_info);
        this.covenantInfoView.setVisibility(View.GONE);
        this.rewardInfoView = (TextView) findViewById(R.id.user_reward_info);
        this.rewardTipsView = (TextView) findViewById(R.id.user_reward_info2);
        this.rewardAmountView = (TextView) findViewById(R.id.user_reward_amount);
        View rewardSubmitView = findViewById(R.id.reward_amount_pay);
        rewardSubmitView.setOnClickListener(this);
        this.couponsCountView = (TextView) findViewById(R.id.tv_count_coupons);
        this.balanceCountView = (TextView) findViewById(R.id.tv_count_balance);
        this.otherPayView = (TextView) findViewById(R.id.tv_other_pay);
        weixinCheckView = (ImageView) findViewById(R.id.tv_weixin);
        balanceCheckView = (ImageView) findViewById(R.id.tv_balance);
        weixinCheckView.setEnabled(false);
        balanceCheckView.setEnabled(false);
        View balanceContainer = findViewById(R.id.ll_balance_container);
        balanceContainer.setOnClickListener(this);
        View weixinContainer = findViewById(R.id.ll_weixin_container);
        weixinContainer.setOnClickListener(this);
    }

    /**
     * Recomputes the split from paymentNumber, the wallet and the selection flags. Example: paying
     * 10.00 with 3.333 in the wallet and balance selected gives balanceAmount 3.333,
     * remainingAmount 6.667, which rounds via Math.round(666.7)=667 to 6.67, and WeChat is
     * switched on. With 80 in the wallet the whole 10.00 comes from the balance and the remainder
     * stays 0.
     */
    private void refreshPayInfo() {
        remainingAmount = 0.0f;
        balanceAmount = 0.0f;
        weixinCheckView.setEnabled(false);
        balanceCheckView.setEnabled(false);
        if (event != null) {
            rewardInfoView.setText(event.getEventtitle());
            rewardTipsView.setText("支付后报名成功，将进入众筹群聊组");
            covenantInfoView.setVisibility(View.GONE);
        } else {
            rewardInfoView.setVisibility(View.GONE);
            rewardTipsView.setVisibility(View.GONE);
        }
        rewardAmountView.setText("需支付：¥" + CommonUtils.formatMoney(paymentNumber) + "元");
        // Without a wallet nothing can be split; loadWallet calls back into this method on
        // success, so it retries until the wallet loads.
        if (wallet == null) {
            Toast.makeText(this, "钱包信息获取失败，已经再次获取...", Toast.LENGTH_SHORT).show();
            loadWallet();
            return;
        }
        if (weixinSelected) {
            remainingAmount = paymentNumber;
        } else {
            if (wallet.getUserMoney() >= paymentNumber) {
                balanceAmount = paymentNumber;
            } else {
                weixinSelected = true;
                balanceAmount = wallet.getUserMoney();
                remainingAmount = paymentNumber - balanceAmount;
                remainingAmount = Math.round(remainingAmount * 100) / 100f;
            }
        }
        couponsCountView.setText(wallet.getCardNumber() + "");
        balanceCountView.setText("￥" + CommonUtils.formatMoney(balanceAmount) + "元");
        otherPayView.setText("还需支付：￥" + CommonUtils.formatMoney(remainingAmount) + "元");
        if (weixinSelected) weixinCheckView.setEnabled(true);
        if (balanceSelected) balanceCheckView.setEnabled(true);
        pendingWeixinPay = false;
        // Fetches the WeChat order ahead of the pay click whenever part of the amount is left
        // after the balance.
        if (remainingAmount > 0.0f) {
            submitOrder();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;

            case R.id.btn_get_authcode:
                // The flag stays set until the response arrives or the dialog's text changes, so
                // an empty mobile blocks further taps until the user types.
                if (!authCodeRequesting) {
                    authCodeRequesting = true;
                    mobile = accountView.getMobile();
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(ZcPayConfirmActivity.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    } else {
                        requestAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
                    }
                }
                break;

            case R.id.tv_dialog_cancel:
                dismissPasswordDialog();
                break;

            case R.id.btn_dialog_ensure:
                if (!verifying) {
                    verifying = true;
                    mobile = accountView.getMobile();
                    passWord = accountView.getPassWord();
                    verifyCode = accountView.getCode();
                    if (TextUtils.isEmpty(mobile)
                            || TextUtils.isEmpty(passWord)
                            || TextUtils.isEmpty(verifyCode)) {
                        Toast.makeText(ZcPayConfirmActivity.this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
                    } else {
                        submitVerification(mobile, passWord, verifyCode);
                    }
                }
                break;

            case R.id.ll_balance_container:
                // Turning one source on turns the other off, then the split is recomputed.
                balanceSelected = !balanceSelected;
                weixinSelected = balanceSelected ? false : true;
                refreshPayInfo();
                break;

            case R.id.ll_weixin_container:
                weixinSelected = !weixinSelected;
                balanceSelected = weixinSelected ? false : true;
                refreshPayInfo();
                break;

            case R.id.reward_amount_pay:
                // Any remainder goes through WeChat; a balance-only payment submits the order
                // once, guarded by paySubmitting until a failure resets it.
                if (remainingAmount > 0.0f) {
                    startWeixinPay();
                } else if (!paySubmitting) {
                    paySubmitting = true;
                    submitOrder();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Builds a JSON string by hand with "1" as the balance part, "2" as the remainder and "3"
        // fixed at 0.0, e.g. {"1":"3.333","2":"6.67","3":"0.0"}. Requires event to be non-null.
        StringBuilder walletJson = new StringBuilder("{\"1\":\"");
        walletJson.append(balanceAmount);
        walletJson.append("\",\"2\":\"");
        walletJson.append(remainingAmount);
        walletJson.append("\",\"3\":\"");
        walletJson.append(0.0);
        walletJson.append("\"}");
        final EventSignupRequest request = new EventSignupRequest(event.getId(), walletJson.toString());
        APIFinishCallback callback = new APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (isFinishing()) return;

                // Success stores the WeChat order and, if a pay click was waiting, starts payment
                // now.
                if (response.status == 0) {
                    dismissProgressDialog();
                    EventSignupRequest.EventSignupResponse signResponse = (EventSignupRequest.EventSignupResponse) response;
                    payInfo = signResponse.wxPay;
                    if (pendingWeixinPay) {
                        pendingWeixinPay = false;
                        startWeixinPay();
                    }
                } else if (response.status == 6218) {
                    dismissProgressDialog();
                    showPasswordDialog();
                    passwordDialog.show();
                } else {
                    dismissProgressDialog();
                    Toast.makeText(ZcPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // A balance-only order has nothing to hand to WeChat, so its callback closes the screen on
        // success and re-enables the pay button on failure.
        if (remainingAmount <= 0.0f) {
            callback = new APIFinishCallback() {

                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    if (isFinishing()) return;

                    if (response.status == 0) {
                        finish();
                    } else {
                        paySubmitting = false;
                        Toast.makeText(ZcPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
        // The handler ties the callback to the request before it is executed.
        new MokaHttpResponseHandler(request, callback);
        MokaRestClient.execute(request);
    }

    private void loadWallet() {
        final WalletSummaryRequest request = new WalletSummaryRequest(MoKaApplication.getInstance().getLoginUser().getId());
        new MokaHttpResponseHandler(request, new APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (isFinishing()) return;

                if (response.status == 0) {
                    WalletSummaryRequest.WalletSummaryResponse walletResponse = (WalletSummaryRequest.WalletSummaryResponse) response;
                    // The wallet is replaced only when its string form differs, but refreshPayInfo
                    // runs on every success so the view and the early order fetch follow the
                    // newest amounts.
                    if (wallet == null || !wallet.toString().equals(walletResponse.wallet.toString())) {
                        wallet = walletResponse.wallet;
                    }
                    refreshPayInfo();
                } else {
                    Toast.makeText(ZcPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * Puts only the event and title extras.
     */
    public static Intent newIntent(Context context, Event event, String title) {
        Intent intent = new Intent(context, ZcPayConfirmActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("title", title);

        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
        resultReceiver = null;
        payInfo = null;
    }

    /**
     * Reacts to "user_action_pay" broadcasts by their "user_action_pay_code" extra: 0 closes the
     * screen, -1 and -2 show a failure toast, and other codes, including the default -100 when the
     * extra is absent, are ignored.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return;

            if (context != null && intent != null && "user_action_pay".equals(intent.getAction())) {
                int code = intent.getIntExtra("user_action_pay_code", -100);
                switch (code) {
                    case -2:
                    case -1:
                        Toast.makeText(ZcPayConfirmActivity.this, "支付未成功", Toast.LENGTH_SHORT).show();
                        break;

                    case 0:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds a new dialog only when none is showing, sized to the screen minus 50 pixels on each
     * axis with a 0.7 dim behind it. The caller still has to call show().
     */
    private void showPasswordDialog() {
        if (passwordDialog == null || !passwordDialog.isShowing()) {
            passwordDialog = new Dialog(ZcPayConfirmActivity.this, R.style.FullScreenDialog);
            passwordDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissPasswordDialog();
                    }
                    // Returning false leaves the back key to the dialog's default handling after
                    // the dismiss.
                    return false;
                }
            });

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            Window window = passwordDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = metrics.widthPixels - 50;
            params.height = metrics.heightPixels - 50;
            params.dimAmount = 0.7f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            accountView = new CompleteAccounView(this);
            passwordDialog.setContentView(accountView, new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));

            // All three dialog buttons report to this activity's onClick, which tells them apart
            // by view id.
            accountView.setBtnCancelClicklListener(this);
            accountView.setBtnEnsureClicklListener(this);
            accountView.setBtnGetCodeClickListener(this);
            accountView.setEditWatcher(textWatcher);
        }
    }

    private void dismissPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
    }

    private void requestAuthCode(String mobile, String type) {
        final MobileCodeRequest request = new MobileCodeRequest(mobile, type);
        new MokaHttpResponseHandler(request, new APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                authCodeRequesting = false;
                if (response.status == 0) {
                    // The countdown is started only after the server accepts the code request.
                    accountView.startAuthCodeTimer(new AuthCodeTimer(ZcPayConfirmActivity.this));
                    Toast.makeText(ZcPayConfirmActivity.this, R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
                } else if (response.status == MokaRestClient.STATUS_NETWORK_FAILED) {
                    Toast.makeText(ZcPayConfirmActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ZcPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(request);
    }

    private void submitVerification(String mobile, String passWord, String verifyCode) {
        final BindMobileRequest request = new BindMobileRequest(mobile, passWord, verifyCode);
        new MokaHttpResponseHandler(request, new APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // On success, sends a login broadcast through the application context; every
                // outcome then clears verifying so the confirm button works again.
                switch (response.status) {
                    case 0:
                        Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                        ZcPayConfirmActivity.this.getApplicationContext().sendBroadcast(intent);
                        Toast.makeText(ZcPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        break;

                    case MokaRestClient.STATUS_NETWORK_FAILED:
                        Toast.makeText(ZcPayConfirmActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        Toast.makeText(ZcPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        break;
                }
                verifying = false;
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * Any edit in the dialog fields re-enables both the get-code and confirm buttons.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            verifying = false;
            authCodeRequesting = false;
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable edit) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen, for example after leaving WeChat, cancels any pay still
        // waiting for an order, so a late signup response won't launch payment again.
        pendingWeixinPay = false;
    }

}
