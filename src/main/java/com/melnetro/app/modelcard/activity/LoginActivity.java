/*
 * Signs a user in either by phone number and password or through QQ, WeChat or Weibo
 * authorization, then stores the returned user in the application object and shared preferences.
 * Password login runs onClick → passwordLogin. Third-party login runs onClick → SDK authorize →
 * PlatformActionListener → handler message → thirdPartyLogin. Both paths end in
 * handleLoginResponse, which picks the next step from the response status. Status 6218 opens a
 * bind-phone dialog whose buttons route back into onClick for the code request and the bind
 * request. The pending flags block repeated taps until a callback, onResume or a text edit clears
 * them.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.receiver.GetuiPushReceiver;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.NewLoginRequest;
import com.melnetro.app.modelcard.request.ThirdLoginRequest;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.ChatLoginHelper;
import com.melnetro.app.modelcard.util.LoginPreferences;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Stack;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleView;//标题
    private EditText phoneEdit, passwordEdit;   //登录手机号，密码
    private Button loginButton,loginDisabledButton;

    /**
     * Created only in showAccountDialog; the auth-code and confirm click cases read it, and their
     * clicks come from listeners attached in that same method.
     */
    private CompleteAccounView accountView;
    private int loginType;
    /**
     * The WeChat and Weibo callbacks write the token, expiry and user id into these fields, and
     * the handler reads them back for thirdPartyLogin; QQ passes its values in the message Bundle
     * instead.
     */
    private String accessToken = "";
    private String expiresIn = "";
    private String openId = "";
    private String mobile, phone = "";
    private String password, code, loginPassword = "";

    private LoginPreferences userSession;
    /**
     * Duplicate guards: thirdPartyPending blocks a second authorization, loginPending a second
     * password login, codePending a second code request and confirmPending a second bind request.
     */
    private boolean thirdPartyPending = false;
    private boolean loginPending = false;
    private boolean codePending = false;
    private boolean confirmPending = false;
    private Dialog dialog;

    /**
     * Built with no Looper argument, so messages run on the thread that creates the activity, the
     * main thread. Codes: 199 is QQ login with a Bundle, 200 is WeChat and 201 is Weibo using the
     * fields. 202 shows the bind-phone dialog and also runs chat login and client id upload. 203
     * runs only chat login and client id upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            //微信登录
                case 200:
                    thirdPartyLogin(NetConstants.THIRD_LOGIN_TYPE_WX, openId, accessToken, expiresIn);
                    break;
                //QQ登录
                case 199: {
                    // These locals shadow the fields of the same names; QQ's credentials reach the
                    // login only through this Bundle.
                    Bundle data = msg.getData();
                    String openId = data.getString("openId");
                    String accessToken = data.getString("accessToken");
                    String expiresIn = data.getString("expiresIn");
                    thirdPartyLogin(NetConstants.THIRD_LOGIN_TYPE_QQ, openId, accessToken, expiresIn);
                    break;
                }
                //新浪微博登录
                case 201:
                    thirdPartyLogin(NetConstants.THIRD_LOGIN_TYPE_WB, openId, accessToken, expiresIn);
                    break;
                // showAccountDialog builds a new dialog each time, so dialog is non-null when
                // show() runs.
                case 202:
                    showAccountDialog();
                    dialog.show();
                    ChatLoginHelper.loginChat();
                    GetuiPushReceiver.uploadClientId();
                    break;
                case 203:
                    ChatLoginHelper.loginChat();
                    GetuiPushReceiver.uploadClientId();
                    break;
            }
        }
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	//关闭了MessageActivity页面后，MessageActivity所启动的LoginActivity，将会一直留在任务栈中
    	//持续关闭栈中所有LoginActivity
        Stack<Activity> activities = ActivityStack.getInstance().getActivities();
        if (activities != null) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.elementAt(i);
                if (LoginActivity.class.getName().equals(activity.getClass().getName())) {
                    activity.finish();
                    ActivityStack.getInstance().removeActivity(activity);
                }
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the third-party guard whenever the screen returns to the foreground, so a
        // platform button works again even if an authorization flow ended without calling back.
        thirdPartyPending = false;
    }

    private void initViews() {
    	//标题栏
    	titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        TextView cancelTxt = (TextView) findViewById(R.id.tv_title_left_cancel);
        // Turns the text cancel item into an icon-only back button.
        cancelTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back), null, null, null);
        cancelTxt.setText("");
        cancelTxt.setVisibility(View.VISIBLE);
        cancelTxt.setOnClickListener(this);
        titleView.setText(getString(R.string.login));
        
        //输入框编辑，密码
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        
        //登录按钮，新浪登录，QQ登录，微信登录，注册，忘记密码
        loginButton = (Button) findViewById(R.id.btn_login);
        loginDisabledButton = (Button) findViewById(R.id.btn_login_notclick);
        loginButton.setOnClickListener(this);

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_regist).setOnClickListener(this);
        findViewById(R.id.tv_login_forgetpassword).setOnClickListener(this);

        // The third-party entries are shown and wired only when this flag is "1"; otherwise the
        // QQ, WeChat and Weibo cases in onClick cannot be reached from these views.
        if (Constants.isAppearThirdLogin.equals("1")) {
            findViewById(R.id.third_login_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.third_login_image).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_login_qq).setOnClickListener(this);
            findViewById(R.id.tv_login_wx).setOnClickListener(this);
            findViewById(R.id.tv_login_wb).setOnClickListener(this);
        }

        // The watchers keep the visible button in step with the input and reset loginPending on
        // every edit.
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);

        // Session store that passwordLogin and thirdPartyLogin write before each request is sent.
        userSession = new LoginPreferences(this);
    }
    
	//点击登录，注册，忘记密码，QQ微博微信登录，补全账号对话框按钮
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                phone = phoneEdit.getText().toString();
                // Requires exactly 11 characters, while phoneWatcher accepts 11 to 20. A
                // 12-character entry therefore shows the real button but is rejected here with the
                // toast.
                if (phone.length() != 11) {
                    Toast.makeText(this, "手机号错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // loginPending is cleared by handleLoginResponse and by any edit to the phone or
                // password field, so a tap while a request is out does nothing.
                if (!loginPending) {
                    showLoading();
                    loginPending = true;
                    loginPassword = passwordEdit.getText().toString();
                    loginType = NetConstants.LOGIN_TYPE_PASSWORD;
                    passwordLogin(loginType, phone, loginPassword);

                    InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (im.isActive()) {
                        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                break;

            case R.id.tv_login_regist:
                // Request code 100 is matched in onActivityResult; a RESULT_OK from registration
                // closes this screen through finishLogin.
                startActivityForResult(new Intent(LoginActivity.this, RegisterStep1Activity.class), 100);
                break;

            case R.id.tv_login_forgetpassword:
                Intent forgetPasswordIntent = ResetPasswordActivity.createIntent(this);
                startActivity(forgetPasswordIntent);
                break;

            /** QQ一键登录 */
            case R.id.tv_login_qq:
                // All three platforms follow the same steps: showLoading, set the guard, register
                // a listener, then authorize(). Error and cancel undo the guard and the loading
                // view on the UI thread.
                if (!this.thirdPartyPending) {
                    showLoading();
                    this.thirdPartyPending = true;
                    final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.SSOSetting(false);
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        public void onError(Platform platform, int action, Throwable throwable) {
                            runOnUiThread(() -> {
                                hideLoading();
                                thirdPartyPending = false;
                                Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                            });
                        }

                        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                            if (platform != null) {
                                // Reads the credentials from the platform's stored authorization
                                // data and hands them to the handler in a Bundle, so the login
                                // request starts from the main thread.
                                String token = platform.getDb().getToken();
                                String expire = String.valueOf(platform.getDb().getExpiresIn());
                                String userId = platform.getDb().getUserId();

                                Message msg = handler.obtainMessage();
                                msg.what = 199;
                                Bundle bundle = new Bundle();
                                bundle.putString("accessToken", token);
                                bundle.putString("openId", userId);
                                bundle.putString("expiresIn", expire);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        }

                        public void onCancel(Platform platform, int action) {
                            runOnUiThread(() -> {
                                hideLoading();
                                thirdPartyPending = false;
                                Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                    qq.authorize();
                }
                break;

            /** 微信一键登录 */
            case R.id.tv_login_wx:
                if (!this.thirdPartyPending) {
                    showLoading();
                    this.thirdPartyPending = true;

                    final Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                    weixin.SSOSetting(false);
                    weixin.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            runOnUiThread(() -> {
                                hideLoading();
                                thirdPartyPending = false;
                                Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                            });
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (platform != null) {
                                // Stores the credentials in the activity fields, which message 200
                                // reads back on the main thread.
                                accessToken = platform.getDb().getToken();
                                expiresIn = String.valueOf(platform.getDb().getExpiresIn());
                                openId = platform.getDb().getUserId();
                                handler.sendEmptyMessage(200);
                            }
                        }

                        @Override
                        public void onCancel(final Platform platform, int i) {
                            runOnUiThread(() -> {
                                hideLoading();
                                thirdPartyPending = false;
                                Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                    weixin.authorize();
                }
                break;

            /** 新浪微博一键登录 */
            case R.id.tv_login_wb:
                if (!this.thirdPartyPending) {
                    showLoading();
                    this.thirdPartyPending = true;

                    final Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sina.SSOSetting(false);
                    sina.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            runOnUiThread(() -> {
                                hideLoading();
                                thirdPartyPending = false;
                                Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                            });
                        }

                        /**
                         * implements method of get accesstoken and openid
                         */
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (platform != null) {
                                // Same as the WeChat path, but message 201 selects the Weibo login
                                // type.
                                accessToken = platform.getDb().getToken();
                                expiresIn = String.valueOf(platform.getDb().getExpiresIn());
                                openId = platform.getDb().getUserId();
                                handler.sendEmptyMessage(201);
                            }
                        }

                        @Override
                        public void onCancel(final Platform platform, int i) {
                            runOnUiThread(() -> {
                                hideLoading();
                                thirdPartyPending = false;
                                Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                    sina.authorize();
                }
                break;

            // This case and the two after it are clicks from the bind-phone dialog, whose buttons
            // showAccountDialog points at this listener.
            case R.id.btn_get_authcode:
                // codePending is set even when the number is empty. Only codeWatcher clears it, so
                // the user must edit a dialog field before another code request can go out.
                if (!codePending) {
                    codePending = true;
                    mobile = accountView.getMobile();
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    } else {
                        // Asks the server to send a code for binding a phone; the countdown starts
                        // only on status 0.
                        requestAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
                    }
                }
                break;

            // Cancelling the bind dialog leaves the screen without calling setResult, unlike
            // finishLogin.
            case R.id.tv_dialog_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
                break;

            case R.id.btn_dialog_ensure:
                // Same guard scheme as the code request: set before validation, cleared only by
                // codeWatcher. All three values must be non-empty; their lengths are not checked
                // here.
                if (!confirmPending) {
                    confirmPending = true;
                    mobile = accountView.getMobile();
                    password = accountView.getPassWord();
                    code = accountView.getCode();
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)
                            && !TextUtils.isEmpty(code)) {
                        loginWithCode(mobile, password, code);
                    } else {
                        Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            
            case R.id.tv_title_left_cancel://点击返回
            	finish();
            	break;
        }
    }

    /**
     * Watchers that enable the login button once phone and password lengths are valid
     */
    private boolean phoneValid = false;
    private boolean passwordValid = false;
    /**
     * Reads the field's current text rather than the CharSequence passed in. A phone of 11 to 20
     * characters counts as valid; for example, 10 digits gives false and the disabled-look button
     * stays shown.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit makes a login tap possible again, including after the default response
            // branch left loginPending set.
            loginPending = false;
            phone = phoneEdit.getText().toString();
            if (!TextUtils.isEmpty(phone) && phone.length() >= 11 && phone.length() <= 20) {
                phoneValid = true;
            } else {
                phoneValid = false;
            }
            updateLoginButton();
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            loginPending = false;
            loginPassword = passwordEdit.getText().toString();
            // Password is valid for 6 to 20 characters: "12345" fails and "123456" passes. Both
            // flags must be true for updateLoginButton to show the real button.
            if (!TextUtils.isEmpty(loginPassword) && loginPassword.length() >= 6 && loginPassword.length() <= 20) {
                passwordValid = true;
            } else {
                passwordValid = false;
            }
            updateLoginButton();
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * Handed to the dialog view through setEditWatcher; any edit there reopens both the get-code
     * and confirm actions.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            confirmPending = false;
            codePending = false;
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    private void requestAuthCode(String phono, String type) {
        MobileCodeRequest request = new MobileCodeRequest(phono, type);
        // The response handler is built around the request and this callback, then the request
        // alone is executed. Any status other than 0 shows the server's message.
        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (response.status == 0) {
                    // Starts the resend countdown in the dialog, with a new AuthCodeTimer for each
                    // successful request.
                    accountView.startAuthCodeTimer(new AuthCodeTimer(LoginActivity.this));
                    Toast.makeText(LoginActivity.this, R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(request);
    }

    private void loginWithCode(String phone, String pwd, String code) {
        BindMobileRequest bindMobileRequest = new BindMobileRequest(phone, pwd, code);
        // Status 0 means the phone was bound: the USER_LOGIN action is broadcast, the dialog is
        // cancelled and the screen finishes without setting a result. Other statuses only show the
        // server's message.
        MokaHttpResponseHandler httpHandler = new MokaHttpResponseHandler(bindMobileRequest, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                switch (response.status) {
                    case 0:
                        Toast.makeText(LoginActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        Intent i = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                        getApplicationContext().sendBroadcast(i);
                        LoginActivity.this.dialog.cancel();
                        LoginActivity.this.finish();
                        break;
                    default:
                        Toast.makeText(LoginActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        MokaRestClient.execute(bindMobileRequest);    //发送Http请求
    }


    /**
     * 第三方登录
     */
    private void thirdPartyLogin(final int platType, String thirdPartyId, String accessToken, String expiresIn) {
        // Credentials are written to the session before the request, whatever the server later
        // answers. Any exception during setup, such as a manifest without a meta-data bundle, is
        // printed and no request is sent.
        try {
            showLoading();
            loginType = platType;
            userSession.setOpedid(thirdPartyId);
            userSession.setExpiresIn(expiresIn);
            userSession.setToken(accessToken);
            userSession.setLoginType(platType);
            userSession.setIsThridLogin(true);
            // Reads the UMENG_APPKEY value from the application's manifest meta-data and sends it
            // with the login.
            String umengAppKey = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY");
            final ThirdLoginRequest request = new ThirdLoginRequest(String.valueOf(platType), thirdPartyId, accessToken, expiresIn, umengAppKey);
            MokaHttpResponseHandler httpHandler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
                public void OnRemoteApiFinish(BasicResponse response) {
                    hideLoading();
                    thirdPartyPending = true;
                    // Passing true makes handleLoginResponse cast the response to
                    // ThirdLoginResponse, which matches the request built above.
                    handleLoginResponse(response, true, platType);
                }
            });
            MokaRestClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证手机登录
     */
    private void passwordLogin(final int type, final String phone, String pwd) {
        // Saves the phone and password to the session and marks the login as not third-party
        // before the request.
        userSession.setmStrLoginMobile(phone);
        userSession.setmStrLoginPassword(pwd);
        userSession.setIsThridLogin(false);

        // Sends the last known position if there is one. With no location both coordinates become
        // empty strings; otherwise a longitude of 116.4 becomes "116.4".
        Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
        String longitude = String.valueOf(location == null ? "" : Double.valueOf(location.getLongitude()));
        String latitude = String.valueOf(location == null ? "" : Double.valueOf(location.getLatitude()));
        final NewLoginRequest request = new NewLoginRequest(String.valueOf(type), phone, pwd, longitude, latitude);
        MokaHttpResponseHandler httpHandler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Passing false makes handleLoginResponse cast the response to NewLoginResponse.
                handleLoginResponse(response, false, type);
            }
        });
        MokaRestClient.execute(request);
    }
    
    //接收注册、完善资料页面的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the registration screen and 103 the profile screen started for statuses 6216 and
        // 6217; either one returning RESULT_OK ends login.
        if ((requestCode == 103 || requestCode == 100) &&
                resultCode == Activity.RESULT_OK) {
            finishLogin();
        }
    }
    //登录结果response 处理
    private void handleLoginResponse(BasicResponse response, boolean isThirdParty, int type) {
        // Each known status casts the response by isThirdParty, so the object must be the subclass
        // that matches the request that produced it.
        hideLoading();
        loginPending = false;
        switch (response.status) {
        
        /** 用户已完成用户信息填写，登录成功 */	
            case 0:
                if (isThirdParty) {
                    ThirdLoginRequest.ThirdLoginResponse loginResponse = (ThirdLoginRequest.ThirdLoginResponse) response;
                    MoKaApplication.getInstance().setUser(loginResponse.user);//在程序当前配置对象中保存用户信息
                    MoKaApplication.getInstance().setLoggedIn(true);//保存是否已登录
                    //保存用户状态
                    PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                    //保存用户信息
                    PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", loginResponse.user);//把当前登陆的用户信息存入缓存
                    //保存登陆状态
                    MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                } else {
                    NewLoginRequest.NewLoginResponse loginResponse = (NewLoginRequest.NewLoginResponse) response;
                    MoKaApplication.getInstance().setUser(loginResponse.user);//在程序当前配置对象中保存用户信息
                    MoKaApplication.getInstance().setLoggedIn(true);//保存是否已登录标示符
                    PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                    PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", loginResponse.user);
                    MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                }
                handler.sendEmptyMessage(203);
                Toast.makeText(this, R.string.toast_success_msg_login, Toast.LENGTH_SHORT).show();
                Intent i = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                getApplicationContext().sendBroadcast(i);
                finishLogin();
                break;

            /** 用户已确认选择，但未完成用户信息填写，登录成功 */
            case 6216:
            case 6217:
                if (isThirdParty) {
                    ThirdLoginRequest.ThirdLoginResponse loginResponse = (ThirdLoginRequest.ThirdLoginResponse) response;
                    MoKaApplication.getInstance().setUser(loginResponse.user);
                    MoKaApplication.getInstance().setLoggedIn(false);
                    PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                    PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", loginResponse.user);
                    MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                } else {
                    NewLoginRequest.NewLoginResponse loginResponse = (NewLoginRequest.NewLoginResponse) response;
                    MoKaApplication.getInstance().setUser(loginResponse.user);
                    MoKaApplication.getInstance().setLoggedIn(false);
                    PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                    PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", loginResponse.user);
                    MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                }
                handler.sendEmptyMessage(203);
                MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_needinfo", true)
                        .commit();
                Intent intent = UserInfoStep1Activity.createIntent(this);
                //用户信息填写
                startActivityForResult(intent, 103);
                finishLogin();
                break;
                
            /** 用户未完成绑定手机 */
            case 6218:
                if (isThirdParty) {
                    ThirdLoginRequest.ThirdLoginResponse loginResponse = (ThirdLoginRequest.ThirdLoginResponse) response;
                    MoKaApplication.getInstance().setUser(loginResponse.user);
                    MoKaApplication.getInstance().setLoggedIn(true);
                    PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                    PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", loginResponse.user);
                    MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                } else {
                    NewLoginRequest.NewLoginResponse loginResponse = (NewLoginRequest.NewLoginResponse) response;
                    MoKaApplication.getInstance().setUser(loginResponse.user);
                    MoKaApplication.getInstance().setLoggedIn(true);
                    PreferenceUtils.putUserStatus(MoKaApplication.getInstance().getPreferences(), "user_status", 0);
                    PreferenceUtils.putObject(MoKaApplication.getInstance().getPreferences(), "user", loginResponse.user);
                    MoKaApplication.getInstance().getPreferences().edit().putBoolean("is_login", true).commit();
                }
                handler.sendEmptyMessage(202);
                break;

            default: //如果没有处理的状态，直接吐丝
                // An unknown status leaves loginPending set, so login taps are ignored until
                // either input is edited.
                loginPending = true;
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context, such as
     * the application or a receiver.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 补全账号对话框：绑定手机号，设置密码
     */
    public void showAccountDialog() {
        // Builds a new full-screen dialog on each call; finishLogin dismisses only the instance
        // stored last.
        dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Back closes the whole login screen with RESULT_OK; returning false lets the
                // dialog handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finishLogin();
                }
                return false;
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is 50 px smaller than the screen in each direction, for example 1080×1920
        // becomes 1030×1870, and the activity behind it is dimmed to 0.7.
        wl.width = dm.widthPixels - 50;
        wl.height = dm.heightPixels - 50;
        wl.dimAmount = 0.7f;
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        accountView = new CompleteAccounView(this);
        // The content is laid out at full screen width and -1 (MATCH_PARENT) height inside that
        // window.
        dialog.setContentView(accountView, new ViewGroup.LayoutParams(dm.widthPixels, -1));
        // All dialog buttons report to this activity's onClick, which tells them apart by view id.
        accountView.setBtnCancelClicklListener(this);
        accountView.setBtnEnsureClicklListener(this);
        accountView.setBtnGetCodeClickListener(this);
        accountView.setEditWatcher(codeWatcher);
    }

    /**
     * Swaps between two buttons instead of enabling one; the disabled-look button has no click
     * listener set here, so taps on it do nothing.
     */
    private void updateLoginButton() {
        if (passwordValid && phoneValid) {
            loginButton.setVisibility(View.VISIBLE);
            loginDisabledButton.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.GONE);
            loginDisabledButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 登录 成功或取消，关闭当前登录页面
     */
    private void finishLogin() {
        // Used after statuses 0, 6216 and 6217, from onActivityResult and from the dialog's back
        // key; it reports RESULT_OK to the caller before finishing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
