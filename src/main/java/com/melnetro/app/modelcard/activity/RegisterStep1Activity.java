/*
 * Runs the first step of phone registration and also offers QQ, WeChat and Weibo login. Typing a
 * number swaps an enabled get-code button for a disabled one. A tap requests an SMS code and, on
 * success, opens the second step, whose RESULT_OK also closes this screen. Third-party
 * authorization callbacks are routed into messageHandler, which calls thirdPartyLogin. The server
 * status then ends the screen, opens user-info setup, or shows a full-screen dialog for binding a
 * mobile number and password. The flags authInProgress, codeRequested, dialogCodeRequested and
 * dialogEnsureBusy block repeated taps, and callbacks, onResume or the text watchers reset them.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.ThirdLoginRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.LoginPreferences;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.util.PreferenceUtils;

import java.util.HashMap;

/**
 * 注册页面
 */
public class RegisterStep1Activity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageButton backButton;
    private Button getAuthCodeButton;
    private Button getAuthCodeDisabledButton;
    private EditText phoneEditText;
    // 协议tips
    private TextView protocolTipsView;
    /**
     * Last text read from the phone field. Both phoneWatcher and the get-code click update it, and
     * the success branch of messageHandler passes it to the second step.
     */
    private String phone = "";
    // 是否满足获取验证码的条件
    private boolean phoneValid = false;
    private int requestKind = 0;
    private int lastRequestKind = 0;
    // 第三方授权的token
    private String accessToken = "";
    // 第三方授权的token过期时间
    private String expiresIn = "";
    // 第三方用户的id
    private String openId = "";
    // 授权是否进行中
    private boolean authInProgress = false;
    // 验证码是否正在请求中
    private boolean codeRequested = false;
    // 弹出框是否已经请求验证码
    private boolean dialogCodeRequested = false;
    // 弹出框是否正在确认中
    private boolean dialogEnsureBusy = false;
    // 补充账号信息的dialog
    private Dialog dialog;
    // 补充账号信息的view
    private CompleteAccounView completeAccountView;
    /**
     * mobile, passWord and code are read from completeAccountView each time a dialog button is
     * tapped, so they always reflect the dialog's latest input.
     */
    private String mobile;
    private String passWord;
    private String code;
    // 保存用户的登录信息
    private LoginPreferences loginStatusStore;
    /**
     * Request codes for the two child screens. onActivityResult handles RESULT_OK from either one
     * the same way.
     */
    private static final int REQ_STEP_2_CODE = 101;
    private static final int REQ_USER_INFO_CODE = 105;

    // 处理第三方授权和验证码请求的结果
    private Handler messageHandler = new Handler() {
        // Runs on the looper of the thread that built the activity, so login and SMS results reach
        // UI code through here. The what value picks the path: 198 to 200 carry authorization
        // results, 201 opens the binding dialog, and anything else, including the what 0 of
        // sendSmsCode messages, is an SMS-code response.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // QQ authorization puts its values in the message Bundle, while WeChat (200) and
                // Weibo (199) first store them in the activity fields and send an empty message.
                case 198: {
                    // These locals shadow the fields of the same names, so the QQ path leaves the
                    // activity's accessToken, expiresIn and openId fields untouched.
                    Bundle bundle = msg.getData();
                    // 用户信息
                    String openId = bundle.getString("openId");
                    // 合作授权码
                    String accessToken = bundle.getString("accessToken");
                    // 过期时间
                    String expiresIn = bundle.getString("expiresIn");
                    // 请求第三方对接
                    thirdPartyLogin(NetConstants.THIRD_LOGIN_TYPE_QQ, openId, accessToken, expiresIn);
                    break;
                }
                // The Weibo and WeChat paths read the fields their onComplete wrote just before
                // sending the empty message.
                case 199:
                    // 请求第三方对接
                    thirdPartyLogin(NetConstants.THIRD_LOGIN_TYPE_WB, openId, accessToken, expiresIn);
                    break;
                case 200:
                    // 请求第三方对接
                    thirdPartyLogin(NetConstants.THIRD_LOGIN_TYPE_WX, openId, accessToken, expiresIn);
                    break;
                // Sent by handleLoginResponse for status 6218. showCompleteAccountDialog builds
                // the dialog only when none is showing, and this case then shows it.
                case 201:
                    showCompleteAccountDialog();
                    dialog.show();
                    break;
                default:
                    if (msg != null) {
                        // obj is the BasicResponse posted by sendSmsCode, and arg1 is 1 for a
                        // dialog code request or 0 for the main form.
                        BasicResponse response = (BasicResponse) msg.obj;
                        // Only a main-form success opens the second step. Clearing codeRequested
                        // here lets the user request again after coming back. A success with arg1
                        // 1 matches neither branch, so nothing happens, because the dialog's
                        // countdown is already running.
                        if (response != null && response.status == 0 && msg.arg1 != 1) {
                            codeRequested = false;
                            startActivityForResult(RegisterStep2Activity.createIntent(RegisterStep1Activity.this, phone),
                                    REQ_STEP_2_CODE);
                        } else if (response == null || response.status != 0) {
                            Toast.makeText(RegisterStep1Activity.this, "" + response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }

        }

        ;
    };

    /**
     * Attached to the dialog's fields through setEditWatcher. Any edit clears both dialog flags,
     * so the get-code and ensure buttons work again after the user changes input.
     */
    TextWatcher editWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dialogEnsureBusy = false;
            dialogCodeRequested = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The layout must be set before initViews looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1);
        initViews();
    }

    /**
     * Clears authInProgress whenever the screen returns to the foreground, for example after an
     * authorization screen, so the login buttons respond again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        authInProgress = false;
    }

    /**
     * Wires up every view on the main form. The dialog's buttons are wired separately in
     * showCompleteAccountDialog.
     */
    private void initViews() {

        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        titleView.setText(getString(R.string.register));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        phoneEditText = (EditText) findViewById(R.id.et_register_phone);

        // phoneWatcher is declared further down, but instance field initializers run when the
        // activity is constructed, so it is already non-null here.
        phoneEditText.addTextChangedListener(phoneWatcher);

        protocolTipsView = (TextView) findViewById(R.id.tv_protocol_tips2);

        ((TextView) findViewById(R.id.tv_protocol_tips1)).setOnClickListener(this);

        // setFlags replaces the paint's existing flags with the underline flag alone.
        protocolTipsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolTipsView.setOnClickListener(this);

        // Two stacked buttons. updateGetCodeButton toggles which one is visible, and only the
        // enabled one gets a listener.
        getAuthCodeButton = (Button) findViewById(R.id.btn_register_get_authcode);
        getAuthCodeDisabledButton = (Button) findViewById(R.id.btn_register_get_authcode_notclick);
        getAuthCodeButton.setOnClickListener(this);

        // Listeners are attached whether or not third-party login is offered. The views are made
        // visible only when the constant below equals "1".
        findViewById(R.id.tv_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_wx).setOnClickListener(this);
        findViewById(R.id.tv_login_wb).setOnClickListener(this);
        // 是否显示第三方登录选项，1显示
        if (Constants.isAppearThirdLogin.equals("1")) {
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_login_third_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_login_qq).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_login_wx).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_login_wb).setVisibility(View.VISIBLE);
        }

    }

    /**
     * A single listener serves the title bar, the three login buttons, both protocol links, the
     * main get-code button and the three dialog buttons registered in showCompleteAccountDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            // authInProgress is set before authorize and cleared only by onError, onCancel or
            // onResume, so a second tap during an authorization is ignored.
            case R.id.tv_login_qq:
                if (!authInProgress) {
                    showLoading();
                    authInProgress = true;
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.SSOSetting(false);
                    qq.setPlatformActionListener(new PlatformActionListener() {

                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            // The dialog and toast work is posted with runOnUiThread. The QQ
                            // onComplete instead goes through messageHandler.
                            runOnUiThread(() -> {
                                hideLoading();
                                authInProgress = false;
                                Toast.makeText(RegisterStep1Activity.this, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            });
                        }

                        @Override
                        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                            // onComplete does not hide loading. The spinner stays until the login
                            // request's callback in thirdPartyLogin calls hideLoading.
                            if (arg0 != null) {
                                String token = arg0.getDb().getToken();
                                String expiresIn = String.valueOf(arg0.getDb().getExpiresIn());
                                String openId = arg0.getDb().getUserId();
                                // Token, expiry and user id travel in the Bundle and are read back
                                // under the same three keys in the 198 case.
                                android.os.Message message = messageHandler.obtainMessage();
                                message.what = 198;
                                Bundle bundle = new Bundle();
                                bundle.putString("accessToken", token);
                                bundle.putString("openId", openId);
                                bundle.putString("expiresIn", expiresIn);
                                message.setData(bundle);
                                messageHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            runOnUiThread(() -> {
                                hideLoading();
                                authInProgress = false;
                                Toast.makeText(RegisterStep1Activity.this, "\u53d6\u6d88\u6388\u6743", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                    qq.authorize();
                }
                break;

            case R.id.tv_login_wx:
                if (!authInProgress) {
                    showLoading();
                    authInProgress = true;
                    Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                    wx.SSOSetting(false);
                    wx.setPlatformActionListener(new PlatformActionListener() {

                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            runOnUiThread(() -> {
                                hideLoading();
                                authInProgress = false;
                                Toast.makeText(RegisterStep1Activity.this, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            });
                        }

                        @Override
                        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                            if (arg0 != null) {
                                // 合作授权码
                                accessToken = arg0.getDb().getToken();
                                // 过期时间
                                expiresIn = String.valueOf(arg0.getDb().getExpiresIn());
                                // userid
                                openId = arg0.getDb().getUserId();
                                // The fields above must be written before this message is sent,
                                // because the 200 case reads them when it runs.
                                messageHandler.sendEmptyMessage(200);
                            }
                        }

                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            runOnUiThread(() -> {
                                hideLoading();
                                authInProgress = false;
                                Toast.makeText(RegisterStep1Activity.this, "\u53d6\u6d88\u6388\u6743", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                    wx.authorize();
                }
                break;

            case R.id.tv_login_wb:
                if (!authInProgress) {
                    showLoading();
                    authInProgress = true;
                    Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
                    wb.SSOSetting(false);
                    wb.setPlatformActionListener(new PlatformActionListener() {

                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            runOnUiThread(() -> {
                                hideLoading();
                                authInProgress = false;
                                Toast.makeText(RegisterStep1Activity.this, "\u6388\u6743\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            });
                        }

                        @Override
                        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                            if (arg0 != null) {
                                // 合作授权码
                                accessToken = arg0.getDb().getToken();
                                // 过期时间
                                expiresIn = String.valueOf(arg0.getDb().getExpiresIn());
                                // userid
                                openId = arg0.getDb().getUserId();
                                // Same pattern as WeChat, but what 199 selects the Weibo login
                                // type.
                                messageHandler.sendEmptyMessage(199);
                            }
                        }

                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            runOnUiThread(() -> {
                                hideLoading();
                                authInProgress = false;
                                Toast.makeText(RegisterStep1Activity.this, "\u53d6\u6d88\u6388\u6743", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                    wb.authorize();
                }
                break;

            case R.id.btn_register_get_authcode:

                // Re-reads the field instead of trusting phone. The watcher enables the button for
                // 11 to 20 characters, but this check needs exactly 11. A 12-character entry
                // therefore shows the enabled button yet stops at the toast.
                phone = phoneEditText.getText().toString();
                if (phone.length() != 11) {
                    Toast.makeText(this, "\u624b\u673a\u53f7\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
                    return;
                }
                // codeRequested blocks duplicate requests until a successful response or a text
                // change clears it. Type "2" makes sendSmsCode tag the response with arg1 0.
                if (!codeRequested) {
                    codeRequested = true;
                    sendSmsCode(phone, "2");
                }
                break;
            case R.id.tv_protocol_tips1:
            case R.id.tv_protocol_tips2:
                // When webUrls has not been loaded, the tap does nothing.
                if(MoKaApplication.webUrls != null) {
                    startActivity(BrowserActivity.createIntent(RegisterStep1Activity.this,
                            MoKaApplication.webUrls.getProtocol(), "", "", false));
                }
                break;

            // The dialog's get-code button. dialogCodeRequested is set before the empty check, so
            // after the empty-mobile toast the button stays inert until editWatcher clears the
            // flag on an edit.
            case R.id.btn_get_authcode:
                if (!dialogCodeRequested) {
                    dialogCodeRequested = true;
                    mobile = completeAccountView.getMobile();
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(RegisterStep1Activity.this, "\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u5bf9", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The countdown starts before the request is sent. Type "1" tags the response
                    // with arg1 1, so success does not open the second step.
                    completeAccountView.startAuthCodeTimer(new AuthCodeTimer(RegisterStep1Activity.this));
                    sendSmsCode(mobile, "1");
                }
                break;
            case R.id.tv_dialog_cancel:
                // Cancel still ends with RESULT_OK. By the time this dialog exists,
                // handleLoginResponse has already stored the third-party user.
                finishWithResult();
                break;
            case R.id.btn_dialog_ensure:
                // dialogEnsureBusy stays true after the empty-field toast and after a submit. Only
                // editWatcher clears it.
                if (!dialogEnsureBusy) {
                    dialogEnsureBusy = true;
                    mobile = completeAccountView.getMobile();
                    passWord = completeAccountView.getPassWord();
                    code = completeAccountView.getCode();
                    if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(passWord) || TextUtils.isEmpty(code)) {
                        Toast.makeText(RegisterStep1Activity.this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 补充账号信息
                        submitRegistration(mobile, passWord, code);
                    }
                }
                break;
        }

    }

    /**
     * Builds the request and attaches the callback before executing it. Each non-null response is
     * posted as a new Message whose what is 0, so it reaches the default case of messageHandler. A
     * null response posts nothing, and codeRequested then stays set.
     */
    private void sendSmsCode(String phone, String type) {
        MobileCodeRequest request = new MobileCodeRequest(phone, type);
        // Example: type "1" (dialog) gives source 1, and type "2" (main form) gives 0.
        final int source = "1".equals(type) ? 1 : 0;
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (response != null) {
                    android.os.Message message = new android.os.Message();
                    message.obj = response;
                    message.arg1 = source;
                    messageHandler.sendMessage(message);
                }
            }

            ;
        });
        MokaRestClient.execute(request);
    }

    /**
     * Stores the third-party credentials and login type in LoginPreferences before calling the
     * server. The UMENG_APPKEY value comes from the manifest meta-data. If anything in the block
     * throws, the exception is printed and the request is not sent.
     */
    private void thirdPartyLogin(final int loginType, String openId, String refreshToken,
                                 String expiresIn) {
        try {
            loginStatusStore = new LoginPreferences(this);
            loginStatusStore.setExpiresIn(expiresIn);
            loginStatusStore.setToken(refreshToken);
            loginStatusStore.setLoginType(loginType);
            loginStatusStore.setOpedid(openId);
            loginStatusStore.setIsThridLogin(true);
            String umengKey = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY");
            final ThirdLoginRequest thirdLoginRequest = new ThirdLoginRequest(Integer.toString(loginType),
                    openId, refreshToken, expiresIn, umengKey);

            new MokaHttpResponseHandler(
                    thirdLoginRequest, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse response) {
                    // The spinner started when a login button was tapped ends here, before the
                    // status is dispatched.
                    hideLoading();
                    handleLoginResponse(response, loginType);
                }
            });
            MokaRestClient.execute(thirdLoginRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the server status. 0 completes the login and closes the screen. 6216 and 6217
     * store the user but keep the in-memory login flag false and open user-info setup. 6218 logs
     * in and then asks for a mobile binding. Any other status shows the server message. The first
     * three branches cast to ThirdLoginResponse.
     */
    private void handleLoginResponse(BasicResponse response, int loginType) {
        switch (response.status) {
            case 0:
                ThirdLoginRequest.ThirdLoginResponse loginResponse = (ThirdLoginRequest.ThirdLoginResponse) response;
                MoKaApplication.getInstance().setUser(loginResponse.user);
                MoKaApplication.getInstance().setLoggedIn(true);
                // The user status, the serialized user and is_login=true are written the same way
                // in all three success-like branches. setLoggedIn is the only in-memory
                // difference.
                PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", loginResponse.user);
                MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                Toast.makeText(RegisterStep1Activity.this, R.string.toast_success_msg_login, Toast.LENGTH_SHORT).show();
                finishWithResult();
                break;
            case 6216:
            case 6217:
                loginResponse = (ThirdLoginRequest.ThirdLoginResponse) response;
                MoKaApplication.getInstance().setUser(loginResponse.user);
                MoKaApplication.getInstance().setLoggedIn(false);
                PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", loginResponse.user);
                MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                // A RESULT_OK from this screen arrives in onActivityResult under
                // REQ_USER_INFO_CODE and closes this screen as well.
                startActivityForResult(new Intent(RegisterStep1Activity.this, UserInfoStep1Activity.class),
                        REQ_USER_INFO_CODE);
                break;
            case 6218:
                loginResponse = (ThirdLoginRequest.ThirdLoginResponse) response;
                MoKaApplication.getInstance().setUser(loginResponse.user);
                MoKaApplication.getInstance().setLoggedIn(true);
                PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", loginResponse.user);
                MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                // The dialog is built and shown by the 201 case of messageHandler instead of being
                // called directly.
                messageHandler.sendEmptyMessage(201);
                break;
            default:
                Toast.makeText(RegisterStep1Activity.this, "" + response.msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // 手机输入监听
    TextWatcher phoneWatcher = new TextWatcher() {

        // Every edit clears codeRequested and recomputes phoneValid from the length. For example,
        // 10 characters shows the disabled button, while 11 to 20 shows the enabled one.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            codeRequested = false;
            phone = phoneEditText.getText().toString();
            // 判断手机号
            if (TextUtils.isEmpty(phone) || phone.length() < 11
                    || phone.length() > 20) {
                phoneValid = false;
            } else {
                phoneValid = true;
            }
            updateGetCodeButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Passes a child's success up the chain. RESULT_OK from either child screen makes this screen
     * finish with RESULT_OK too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQ_STEP_2_CODE || requestCode == REQ_USER_INFO_CODE) && resultCode == RESULT_OK) {
            finishWithResult();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Binds a mobile number, password and SMS code to the third-party account. On success, it
     * sends the USER_LOGIN broadcast through the application context, shows the server message and
     * finishes. On failure, it shows the message and cancels the dialog.
     */
    private void submitRegistration(String mobile, String passWord,
                                    String code) {
        BindMobileRequest bindMobileRequest = new BindMobileRequest(mobile, passWord, code);
        new MokaHttpResponseHandler(bindMobileRequest,
                new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        switch (response.status) {
                            case 0:
                                // 发送广播
                                Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                                getApplicationContext().sendBroadcast(intent);
                                Toast.makeText(RegisterStep1Activity.this, response.msg, Toast.LENGTH_SHORT).show();
                                finishWithResult();
                                break;
                            default:
                                Toast.makeText(RegisterStep1Activity.this, response.msg, Toast.LENGTH_SHORT)
                                        .show();
                                dialog.cancel();
                                break;
                        }
                    }
                });
        MokaRestClient.execute(bindMobileRequest);
    }

    // 创建补充账号信息的dialog
    private void showCompleteAccountDialog() {
        // A new dialog is built only when none exists or the current one is not showing. Each
        // build creates a fresh CompleteAccounView, so earlier input in that view is not carried
        // over.
        if (null == dialog || !dialog.isShowing()) {
            dialog = new Dialog(this, R.style.FullScreenDialog);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    // Back in the dialog closes the whole screen with RESULT_OK. Returning false
                    // leaves the dialog's own key handling in place.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finishWithResult();
                    }
                    return false;
                }
            });
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // The window is 50 px smaller than the screen in each dimension. For example,
            // 1080x1920 becomes 1030x1870. The area behind it is dimmed to 0.7 through
            // FLAG_DIM_BEHIND.
            p.width = dm.widthPixels - 50;
            p.height = dm.heightPixels - 50;
            p.dimAmount = (float) 0.7;
            dialogWindow.setAttributes(p);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            completeAccountView = new CompleteAccounView(this);
            // The content is laid out at the full screen width, which is 50 px wider than the
            // window set above.
            dialog.setContentView(completeAccountView, new ViewGroup.LayoutParams(dm.widthPixels,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The cancel, ensure and get-code buttons all route to this activity's onClick. The
            // edit watcher resets the dialog's busy flags.
            completeAccountView.setBtnCancelClicklListener(this);
            completeAccountView.setBtnEnsureClicklListener(this);
            completeAccountView.setBtnGetCodeClickListener(this);
            completeAccountView.setEditWatcher(editWatcher);
        }
    }

    /**
     * Shows exactly one of the two get-code buttons, chosen by phoneValid.
     */
    private void updateGetCodeButton() {
        if (phoneValid) {
            getAuthCodeButton.setVisibility(View.VISIBLE);
            getAuthCodeDisabledButton.setVisibility(View.GONE);
        } else {
            getAuthCodeButton.setVisibility(View.GONE);
            getAuthCodeDisabledButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses a showing dialog before finishing so its window is not left attached. Every exit
     * path here reports RESULT_OK, including cancel and back in the dialog.
     */
    private void finishWithResult() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }
}
