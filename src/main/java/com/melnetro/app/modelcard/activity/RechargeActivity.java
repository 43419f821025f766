/*
 * Runs a WeChat top-up. The user enters an amount, authorizes with WeChat through ShareSDK and
 * confirms in a dialog. The server's RechargeRequest then returns prepay data, which is signed and
 * sent to the WeChat app as a PayReq. From onClick, authorize's success posts message 547 to the
 * handler, which shows the confirmation dialog; confirming posts 291, which sends the recharge
 * request and, on status 0, calls payWithWeChat. The outcome arrives as a "user_action_pay"
 * broadcast to PayResultReceiver, which is registered in onCreate and unregistered in onDestroy.
 * Other server statuses open login, profile editing, or a dialog that sends mobile, password and
 * SMS code through BindMobileRequest.
 */
package com.melnetro.app.modelcard.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.RechargeRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is itself the TextWatcher for the amount field; the separate inputWatcher serves
 * the account dialog. One onClick switch handles clicks from the screen, the confirmation dialog
 * and the account view, because each of them registers this activity as its listener.
 */
public class RechargeActivity extends BaseActivity implements TextWatcher ,View.OnClickListener {

    /* header */
    private TextView titleView;

    private ImageButton backButton;

    /* body */
    private EditText moneyInput;

    private Button rechargeButton;

    /**
     * Registered in onCreate for the whole life of the screen; onDestroy unregisters it and sets
     * it to null.
     */
    private PayResultReceiver payReceiver;

    /**
     * Created together with payReq on the first payWithWeChat call that has an app id, then reused
     * for later payments.
     */
    private IWXAPI wxApi;

    /**
     * A single request object whose fields payWithWeChat overwrites on each payment before
     * sending.
     */
    private PayReq payReq;

    /**
     * Static, so every instance shares it. onCreate and onDestroy both reset it to null so a new
     * screen never starts with prepay data left by an earlier one. It is set from a successful
     * RechargeResponse.
     */
    public static WxPay payInfo;

    /**
     * Rebuilt by each showConfirmDialog call; the dialog_sure and dialog_cancle cases dismiss
     * whichever dialog was built last.
     */
    private Dialog confirmDialog;

    /* supporting */
    private String userId = "";
    private String mobile;
    private String password;
    private String authCode;
    /**
     * Filled from the WeChat account in authorize's onComplete. The name is shown in the
     * confirmation dialog and passed to the success screen; the icon URL loads the dialog photo.
     */
    private String userName;
    private String userIcon;

    /**
     * One-shot guards for the get-code and ensure buttons. The first click sets them true, and
     * only inputWatcher clears them when dialog text changes, so repeated taps send at most one
     * request per edit.
     */
    private boolean codeRequested = false;
    private boolean submitting = false;

    private Dialog accountDialog;

    private CompleteAccounView accountView;

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity.
     * onComplete posts here instead of touching views from the ShareSDK callback directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Sends the recharge using the amount text read now, when the message runs, not the
            // text at the time of the first click.
            if (msg.what == 291) {
                RechargeRequest request = new RechargeRequest(
                        moneyInput.getText().toString());
                new MokaHttpResponseHandler(
                        request, new BasicResponse.APIFinishCallback() {
                            @Override
                            public void OnRemoteApiFinish(BasicResponse response) {
                                // The reply can arrive after the screen is closing; in that case
                                // it is ignored, and loading is not hidden.
                                if (!isFinishing()) {
                                    String msg = response.msg;
                                    hideLoading();
                                    Toast.makeText(RechargeActivity.this, msg,
                                            Toast.LENGTH_SHORT).show();
                                    // The toast above shows the server message for every status.
                                    // Only 0 continues to payment; the three listed codes each
                                    // open a different screen or dialog, and any other status
                                    // stops after the toast.
                                    if (response.status == 0) {
                                        payInfo = ((RechargeRequest.RechargeResponse) response).wxPay;
                                        payWithWeChat();
                                    } else if (response.status == 6205) {
                                        startActivity(LoginActivity
                                                .newIntent(RechargeActivity.this));
                                    } else if (response.status == 6217) {
                                        startActivity(EditProfileActivity
                                                .createIntent(RechargeActivity.this));
                                    } else if (response.status == 6218) {
                                        // initAccountDialog keeps the existing dialog when one is
                                        // already showing, so a repeated status does not stack
                                        // dialogs.
                                        initAccountDialog();
                                        accountDialog.show();
                                    }
                                }
                            }
                        });
                MokaRestClient.execute(request);
            } else if (msg.what == 547) {
                showConfirmDialog();
            }
        }
    };

    /**
     * 输入框变化, 如果输入变化, 可以重新获取验证码和提交
     */
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Editing any dialog field re-arms both one-shot buttons; see codeRequested.
            submitting = false;
            codeRequested = false;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears prepay data that a previous instance may have left in the static field.
        payInfo = null;
        setContentView(R.layout.activity_recharge);
        payReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_action_pay");
        registerReceiver(payReceiver, filter);
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
        payReceiver = null;
        payInfo = null;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        // Reads the "title" extra that getStartIntent stores.
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        moneyInput = (EditText) findViewById(R.id.et_info);
        rechargeButton = (Button) findViewById(R.id.recharge_money);
        rechargeButton.setOnClickListener(this);
        // The button starts unclickable; afterTextChanged enables it once the amount is not blank.
        rechargeButton.setClickable(false);
        moneyInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.recharge_money:
                if (!isNetworkConnected()) {
                    Toast.makeText(this, "连接网络失败，检查网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    if (moneyInput.getText().toString() != null) {
                        int moneyNum = Integer.parseInt(moneyInput.getText()
                                .toString());
                        // The bounds are inclusive: "1" and "1000" pass, while "0" and "1001" show
                        // the range toast.
                        if (moneyNum < 1 || moneyNum > 1000) {
                            Toast.makeText(this, "充值金额应为1-1000元",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Loading stays visible until authorize's error or cancel callback
                            // runs or showConfirmDialog opens the dialog.
                            showLoading();
                            authorize();
                        }
                    }
                }
                break;
            case R.id.btn_get_authcode: {
                // Set before the mobile check, so an empty number also blocks further taps until a
                // field is edited.
                if (!codeRequested) {
                    codeRequested = true;
                    mobile = accountView.getMobile();
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    } else {
                        requestAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
                    }
                }
                break;
            }
            case R.id.tv_dialog_cancel:
                if (accountDialog != null){
                    accountDialog.dismiss();
                }
                break;
            case R.id.btn_dialog_ensure: {
                // Set before the empty-field check, so a failed validation also needs an edit
                // before the button works again.
                if (!submitting) {
                    submitting = true;
                    mobile = accountView.getMobile();
                    password = accountView.getPassWord();
                    authCode = accountView.getCode();
                    if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)
                            || TextUtils.isEmpty(authCode)) {
                        Toast.makeText(this, R.string.toast_msg_not_null,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        verifyAndLogin(mobile, password, authCode);
                    }
                }
                break;
            }
            case R.id.dialog_sure:{
                confirmDialog.dismiss();
                hideLoading();
                // Posted instead of called directly, so the recharge runs through the same handler
                // case that handles message 291.
                Message msg = handler.obtainMessage();
                msg.what = 291;
                handler.sendMessage(msg);
                break;
            }
            case R.id.dialog_cancle:
                hideLoading();
                confirmDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Code 0 opens the success screen and closes this one. Codes -1 and -2 show a failure toast.
     * Any other value, including the default -100 used when the extra is missing, is ignored.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                if (context != null && intent != null
                        && "user_action_pay".equals(intent.getAction())) {
                    int code = intent
                            .getIntExtra("user_action_pay_code", -100);
                    switch (code) {
                        case 0:
                            // The amount comes from the current input text, and the name from the
                            // earlier WeChat authorization.
                            startActivity(RechargeSuccessActivity
                                    .getStartIntent(RechargeActivity.this, userName,
                                            moneyInput.getText().toString()));
                            finish();
                            break;
                        case -1:
                        case -2:
                            Toast.makeText(RechargeActivity.this, "充值未成功",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds a new dialog on each call, showing the WeChat user's name and photo and the
     * formatted, trimmed amount. Its buttons route back to onClick.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_sure_withdraw, null);
        Button button_sure = (Button) v.findViewById(R.id.dialog_sure);
        Button button_cancle = (Button) v.findViewById(R.id.dialog_cancle);
        TextView text_money = (TextView) v.findViewById(R.id.sure_money);
        TextView text_name = (TextView) v.findViewById(R.id.sure_name);
        ImageView img_photo = (ImageView) v.findViewById(R.id.sure_photo);
        text_name.setText(userName);
        text_money.setText("确认从微信充值"
                + CommonUtils.formatMoney(moneyInput.getText().toString()
                .trim()) + "元");
        // The "@wxtx" suffix is appended to whatever icon URL authorization returned.
        ImageLoader.getInstance().displayImage(userIcon + "@wxtx", img_photo,
                GlobalModel.getInst().mDefaultCircleDisplayOptions);
        button_sure.setOnClickListener(this);
        button_cancle.setOnClickListener(this);
        builder.setView(v);
        confirmDialog = builder.create();
        // Hides the loading shown when the recharge button was clicked, now that the user has
        // something to act on.
        hideLoading();
        confirmDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only when the trimmed text is non-empty: "  " disables it, "5"
        // enables it. The colours switch to match.
        if (moneyInput.getText().toString() != null
                && !moneyInput.getText().toString().trim().equals("")) {
            rechargeButton.setClickable(true);
            rechargeButton.setTextColor(Color.WHITE);
            rechargeButton.setBackgroundColor(getResources().getColor(
                    R.color.album_card_add_bg));
        } else {
            rechargeButton.setBackgroundColor(Color.WHITE);
            rechargeButton.setTextColor(Color.BLACK);
            rechargeButton.setClickable(false);
        }
    }

    /**
     * The title given here is shown in the title bar by initViews.
     */
    public static Intent getStartIntent(Context context, String title) {
        Intent i = new Intent(context, RechargeActivity.class);
        i.putExtra("title", title);
        return i;
    }

    /**
     * Starts WeChat authorization through ShareSDK. Error and cancel switch to the UI thread to
     * hide loading and toast. Completion copies the account's id, name and icon into fields, then
     * posts 547 so the handler shows the confirmation dialog.
     */
    public void authorize() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                runOnUiThread(() -> {
                    hideLoading();
                    Toast.makeText(RechargeActivity.this, "授权失败", Toast.LENGTH_SHORT)
                            .show();
                });
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // With a null platform nothing is posted, and loading stays visible.
                if (platform != null) {
                    userId = platform.getDb().getUserId();
                    userName = platform.getDb().getUserName();
                    userIcon = platform.getDb().getUserIcon();
                    Message msg = handler.obtainMessage();
                    msg.what = 547;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(() -> {
                    hideLoading();
                    Toast.makeText(RechargeActivity.this, "取消授权", Toast.LENGTH_SHORT)
                            .show();
                });
            }
        });
        platform.authorize();
    }

    private void initAccountDialog() {
        // A dialog that is already showing is kept as it is; otherwise a new dialog and a new
        // CompleteAccounView replace the old ones.
        if (accountDialog == null || !accountDialog.isShowing()) {
            accountDialog = new Dialog(this,R.style.FullScreenDialog);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Window dialogWindow = accountDialog.getWindow();
            WindowManager.LayoutParams accountParams = dialogWindow.getAttributes();

            // The dialog is 50 pixels smaller than the screen in each dimension; for example, a
            // 1080x1920 screen gives 1030x1870.
            accountParams.width = dm.widthPixels - 50;
            accountParams.height = dm.heightPixels - 50;
            accountParams.dimAmount = 0.7f;
            dialogWindow.setAttributes(accountParams);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            accountView = new CompleteAccounView(RechargeActivity.this);
            accountDialog.setContentView(accountView, new ViewGroup.LayoutParams( dm.widthPixels , ViewGroup.LayoutParams.MATCH_PARENT));

            accountView.setCancelText(getResources().getString(
                    R.string.cancel));
            // The three button listeners are this activity, so the tv_dialog_cancel,
            // btn_dialog_ensure and btn_get_authcode cases in onClick handle them.
            accountView.setBtnCancelClicklListener(this);
            accountView.setBtnEnsureClicklListener(this);
            accountView.setBtnGetCodeClickListener(this);
            accountView.setEditWatcher(inputWatcher);
        }

    }

    /**
     * 获取短信验证码
     * @param mobile 手机号
     * @param type 验证码类型
     */
    private void requestAuthCode(final String mobile, final String type) {
        // On status 0, starts the view's countdown timer and shows a success toast; otherwise
        // shows the server message. The response is handled whether or not the screen is
        // finishing.
        final MobileCodeRequest request = new MobileCodeRequest(mobile, type);
        new MokaHttpResponseHandler(
                request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (response.status == 0) {
                    accountView.startAuthCodeTimer(new AuthCodeTimer(RechargeActivity.this));
                    Toast.makeText(RechargeActivity.this,
                            R.string.toast_success_msg_fetch_authcode,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RechargeActivity.this, response.msg,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * 校验并登录
     */
    private void verifyAndLogin(final String mobile, final String pwd,
                                final String authCode) {
        // On status 0, broadcasts "com.melnetro.app.modelcard.USER_LOGIN" through the application
        // context, shows the message and cancels the account dialog. Any other status only shows
        // the message and leaves the dialog open.
        final BindMobileRequest request = new BindMobileRequest(mobile, pwd,
                authCode);
        new MokaHttpResponseHandler(
                request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                switch (response.status) {
                    case 0:
                        Intent i = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                        getApplicationContext().sendBroadcast(i);
                        Toast.makeText(RechargeActivity.this, response.msg,
                                Toast.LENGTH_SHORT).show();
                        accountDialog.cancel();
                        break;
                    default:
                        Toast.makeText(RechargeActivity.this, response.msg,
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service is
     * missing, the array is null, or no network is connected.
     */
    private boolean isNetworkConnected() {
        boolean result = false;
        final ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            final NetworkInfo[] networkInfoArray = connectivity
                    .getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (int i = 0; i < networkInfoArray.length; i++) {
                    if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private String signParams(List<NameValuePair> params) {
        // 去除sign得参数
        StringBuilder sb = new StringBuilder();
        // Joins name=value pairs in list order, each followed by '&'. For example, [appid=a,
        // noncestr=n] gives "appid=a&noncestr=n&", and the key entry comes after that.
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=" + "YOUR_WECHAT_PAY_API_KEY");
        // The digest string from MD5.getMessageDigest is upper-cased before it becomes the PayReq
        // sign.
        String sign = MD5.getMessageDigest(
                sb.toString().getBytes()).toUpperCase();
        return sign;
    }

    // 同意支付
    private void payWithWeChat() {
        // Without prepay data or an app id, no request is sent and loading is shown instead.
        if (payInfo != null && payInfo.getAppid() != null) {
            // Both objects are created together only when both are null, which is true only on the
            // first payment of this instance.
            if (payReq == null && wxApi == null) {
                payReq = new PayReq();
                wxApi = WXAPIFactory.createWXAPI(this, payInfo.getAppid());
                wxApi.registerApp(payInfo.getAppid());
            }
            // When WeChat is not installed, only a toast is shown and nothing is sent.
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
            } else {
                payReq.appId = payInfo.getAppid();
                payReq.partnerId = payInfo.getMch_id();
                payReq.prepayId = payInfo.getPrepay_id();
                payReq.packageValue = payInfo.getPackageSin();
                payReq.nonceStr = payInfo.getNonce_str();
                payReq.timeStamp = payInfo.getTimestamp();
                // The pairs are added in ascending name order, and signParams joins them exactly
                // in list order, so the order here is the order that gets signed.
                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                signParams.add(new BasicNameValuePair("appid", payReq.appId));
                signParams
                        .add(new BasicNameValuePair("noncestr", payReq.nonceStr));
                signParams.add(new BasicNameValuePair("package",
                        payReq.packageValue));
                signParams
                        .add(new BasicNameValuePair("partnerid", payReq.partnerId));
                signParams
                        .add(new BasicNameValuePair("prepayid", payReq.prepayId));
                signParams
                        .add(new BasicNameValuePair("timestamp", payReq.timeStamp));
                // 生成签名
                payReq.sign = signParams(signParams);
                // Registers the app id from the current payInfo again just before sending the
                // request.
                wxApi.registerApp(payInfo.getAppid());
                wxApi.sendReq(payReq);
            }
        } else {
            showLoading();
        }
    }
}
