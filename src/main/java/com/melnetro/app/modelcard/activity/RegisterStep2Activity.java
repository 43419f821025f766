/*
 * Second registration screen. It reads the phone number passed in by createIntent and starts the
 * code countdown as soon as it opens. The real register button shows only while both text watchers
 * accept their fields. Tapping register sends a RegisterRequest with the app-key metadata and the
 * last known location. On success it logs in with the same phone and password through
 * NewLoginRequest, and the login result decides whether the screen broadcasts a login and closes
 * or opens UserInfoStep1Activity. The submitting flag stops a second register request while one is
 * pending.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.NewLoginRequest;
import com.melnetro.app.modelcard.request.RegisterRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.LoginPreferences;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.widget.CountDownButton;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.util.PreferenceUtils;

/**
 * 注册第2步界面
 */
public class RegisterStep2Activity extends BaseActivity implements View
        .OnClickListener {

    /**
     * Button for requesting another code; it is disabled and counting down from the moment the
     * screen opens.
     */
    private CountDownButton authCodeButton;
    private EditText       authCodeEdit;
    private EditText       passwordEdit;
    private EditText       inviteEdit;

    /**
     * Filled from the "phoneNumber" extra in initViews; createIntent writes that key.
     */
    private String phoneNumber = "";
    /**
     * Nothing in this class reassigns it, so register always sends the string "-1" as the invite
     * type.
     */
    private int    inviteType  = -1;

    /**
     * Kept up to date by the watchers, then read again from the fields when register is clicked.
     */
    private String authCode = "";
    private String password = "";

    private TextView  titleText;
    private TextView  phoneText;
    private ImageButton backButton;
    private CountDownButton.CountDownListener authCodeCountDownListener;

    /**
     * Holds the LoginPreferences created in login, which saves the phone and password before the
     * login request goes out.
     */
    private LoginPreferences loadingDialog;

    /**
     * These two buttons are swapped by visibility instead of enabled state; after any
     * updateButtons call exactly one of them is visible.
     */
    private Button registerButton;
    private Button registerDisabledButton;

    /**
     * Set when register is clicked and cleared in the register callback; while it is true, further
     * register clicks do nothing.
     */
    private boolean submitting = false; //是否已提交

    /**
     * Both flags start false and are only combined in updateButtons, so the real button stays
     * hidden until each field has been edited into a valid state.
     */
    private boolean passwordValid = false;
    private boolean authCodeValid = false;

    /**
     * Checks the password on every edit and refreshes which register button is shown.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int
                count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field instead of the partial change, so the check always sees the
            // current full text.
            password = passwordEdit.getText().toString();

            // Accepts 6 to 20 characters inclusive: "12345" fails, "123456" passes, and a
            // 21-character entry fails again.
            if (!TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 20) {
                passwordValid = true;
            } else {
                passwordValid = false;
            }

            updateButtons();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Checks the verification code on every edit, the same way the password watcher does.
     */
    TextWatcher authCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int
                count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            authCode = authCodeEdit.getText().toString();

            // Only the length is checked: "1" keeps the real button hidden and "12" is enough to
            // count as valid.
            if (!TextUtils.isEmpty(authCode) && authCode.length() >= 2) {
                authCodeValid = true;
            } else {
                authCodeValid = false;
            }

            updateButtons();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_register_step2);

        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        titleText.setText(getString(R.string.register));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        // getExtras() returns null when the intent carries no extras, so this screen has to be
        // opened through createIntent or an intent with the same key.
        phoneNumber = getIntent().getExtras().getString("phoneNumber");

        authCodeEdit = (EditText) findViewById(R.id.et_auth);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        inviteEdit = (EditText) findViewById(R.id.et_invite);

        phoneText = (TextView) findViewById(R.id.tv_auth_phone);
        phoneText.setText(phoneNumber);

        registerButton = (Button) findViewById(R.id.btn_region);
        registerDisabledButton = (Button) findViewById(R.id.btn_region_notclick);
        registerButton.setOnClickListener(this);

        authCodeButton = (CountDownButton) findViewById(R.id.btn_get_authcode);
        registerButton.setOnClickListener(this);

        // AuthCodeTimer receives the countdown callbacks for this button.
        authCodeCountDownListener = new AuthCodeTimer(this);
        authCodeButton.setOnCountDownListener(authCodeCountDownListener);
        authCodeButton.setOnClickListener(this);
        // The button starts disabled and counting down, so the user cannot ask for another code
        // until the countdown has run.
        authCodeButton.setEnabled(false);
        authCodeButton.startCountDown();

        // The watchers are attached after the fields are found; no validation runs until the first
        // edit.
        passwordEdit.addTextChangedListener(passwordWatcher);

        authCodeEdit.addTextChangedListener(authCodeWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.btn_get_authcode:
                // Resending uses the registration type, so the server treats it as a registration
                // code.
                requestAuthCode(phoneNumber, NetConstants.MOBILECODE_REGIST_TYPE);
                break;
            case R.id.btn_region: //注册
                if (!submitting) {
                    submitting = true;

                    // Reads the fields again at click time so the request carries exactly what is
                    // on screen.
                    authCode = authCodeEdit.getText().toString();
                    password = passwordEdit.getText().toString();

                    register(phoneNumber, authCode, password, inviteType,
                            inviteEdit.getText().toString());
                }

                break;

            default:
                break;
        }
    }

    /**
     * 请求验证码
     *
     * @param phone 手机号
     * @param type  发送类型  MOBILECODE_REGIST_TYPE：注册时发送    MOBILECODE_FINDPSW_TYPE：重置密码时发送
     */
    private void requestAuthCode(String phone, String type) {
        // The handler is created only to bind the callback to the request; execute then sends the
        // request. The handler must exist before execute so the response has somewhere to go.
        MobileCodeRequest mobileCodeRequest = new MobileCodeRequest(phone,
                type);
        new MokaHttpResponseHandler(
                mobileCodeRequest,
                new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse resp) {
                        // Status 0 is success. Any other status shows the server's msg text and
                        // leaves the button as it is.
                        if (resp.status == 0) {
                            // 成功发送验证码后，将验证码获取按钮设置为不可用，开始计时
                            authCodeButton.setEnabled(false);
                            // Restarts the countdown so the button stays locked until the new
                            // countdown has run.
                            authCodeButton.startCountDown();
                            Toast.makeText(RegisterStep2Activity.this, R.string
                                            .toast_success_msg_fetch_authcode,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterStep2Activity.this, resp
                                    .msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        MokaRestClient.execute(mobileCodeRequest);
    }

    /**
     * 注册，成功后自动登录
     *
     * @param phone       手机号
     * @param authCode    验证码
     * @param password    密码
     * @param invite_type 邀请类型
     * @param invite      邀请码
     */
    private void register(final String phone, String authCode, final String password, int invite_type,
                          String invite) {
        // Reading the app-key metadata or building the request can throw, for example when the
        // package is not found or the metaData bundle is null. In that case the stack trace is
        // printed and no request is sent.
        try {
            ApplicationInfo appliInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // 获取到开发者在Mainfest文件中写入的KEY
            String channel = appliInfo.metaData.getString("UMENG_APPKEY");

            // The last location may be null. The ternary then yields "" instead of a double, so
            // String.valueOf sends an empty string; a location at 121.47 becomes "121.47".
            Location loc = GlobalModel.getInst().mLocationProvider
                    .getLastLocation();

            // Argument order: phone, code, password, invite type, longitude, latitude, channel,
            // invite code.
            RegisterRequest request = new RegisterRequest(phone, authCode, password,
                    String.valueOf(invite_type), String.valueOf(loc == null ? "" : loc.getLongitude()), String.valueOf(loc == null ? "" : loc.getLatitude()),
                    channel, invite);
            new MokaHttpResponseHandler(
                    request,
                    new BasicResponse.APIFinishCallback() {
                        @Override
                        public void OnRemoteApiFinish(BasicResponse resp) {
                            // Cleared for every response, so after a failed registration the user
                            // can press register again.
                            submitting = false;

                            if (resp.status == 0) {
                                // Uses the final phone and password parameters, so the automatic
                                // login uses the values that were registered, not any later edits.
                                login(NetConstants.LOGIN_TYPE_PASSWORD, phone, password);
                            } else {
                                Toast.makeText(RegisterStep2Activity.this, resp.msg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });

            MokaRestClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void login(int type, final String phone, final String password) {


        // The phone and password are saved before the login request, so they are stored whatever
        // the login outcome is.
        loadingDialog = new LoginPreferences(RegisterStep2Activity.this);

        loadingDialog.setmStrLoginMobile(phone);
        loadingDialog.setmStrLoginPassword(password); // 保存用户名和密码

        Location loc = GlobalModel.getInst().mLocationProvider.getLastLocation();

        NewLoginRequest request = new NewLoginRequest(String.valueOf(type), phone, password, String
                .valueOf(loc == null ? "" : loc.getLongitude()), String.valueOf(loc == null ?
                "" : loc.getLatitude()));
        new MokaHttpResponseHandler
                (request, new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse resp) {
                        Logger.debug("response===" + resp.toString());
                        // The instanceof check guards the cast below. Statuses 0, 6216 and 6217
                        // all store the user, mark the app logged in and persist it under "user"
                        // with "is_login" true.
                        if (resp instanceof NewLoginRequest.NewLoginResponse
                                && (resp.status == 0 || resp.status == 6216 || resp.status == 6217)) {
                            NewLoginRequest.NewLoginResponse response = (NewLoginRequest.NewLoginResponse) resp;
                            MoKaApplication.getInstance().setUser(response.user);
                            MoKaApplication.getInstance().setLoggedIn(true);
                            PreferenceUtils.putObject
                                    (MoKaApplication.getInstance().getPreferences(), "user",
                                            response.user);
                            // 保存登录状态
                            MoKaApplication.getInstance().getPreferences().edit()
                                    .putBoolean
                                            ("is_login", true).commit();
                        }
                        // After the user is stored, this second switch chooses where the screen
                        // goes next.
                        switch (resp.status) {
                            // 正常
                            case 0: {
                                // 发送登录广播
                                Intent broadcastIntent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                                // The login broadcast goes through the application context, using
                                // the action string above.
                                getApplicationContext().sendBroadcast(broadcastIntent);
                                // RESULT_OK tells the caller that registration and login both
                                // completed.
                                setResult(RESULT_OK);
                                RegisterStep2Activity.this.finish();
                            }
                            break;
                            // Status 6218 stores no user, shows no message and leaves this screen
                            // open.
                            case 6218:
                                break;
                            // 需要完善信息
                            case 6216:
                            case 6217: {
                                // Undoes the in-memory logged-in flag set above; the "is_login"
                                // preference written earlier stays true.
                                MoKaApplication.getInstance().setLoggedIn(false);
                                // Request code 105 is the value onActivityResult checks before
                                // passing the result on.
                                startActivityForResult(UserInfoStep1Activity
                                        .createIntent
                                                (RegisterStep2Activity.this), 105);

                                // Records "is_needinfo" as true in the application preferences.
                                MoKaApplication.getInstance().getPreferences().edit()
                                        .putBoolean
                                                ("is_needinfo", true).commit();

                                setResult(RESULT_OK);
                                RegisterStep2Activity.this.finish();
                            }
                            break;
                            // 其他错误
                            default:
                                Toast.makeText(RegisterStep2Activity.this, resp
                                        .msg, Toast.LENGTH_SHORT).show();

                                break;
                        }
                    }
                });

        MokaRestClient.execute(request);
    }

    /**
     * The extra key must match the one read in initViews.
     */
    public static Intent createIntent(Context context, String phoneNumber) {
        Intent i = new Intent(context, RegisterStep2Activity.class);
        i.putExtra("phoneNumber", phoneNumber);
        return i;
    }

    /**
     * The real button shows only when both watchers have accepted their fields; otherwise the
     * placeholder button shows instead.
     */
    private void updateButtons() {
        if (passwordValid && authCodeValid) {
            registerButton.setVisibility(View.VISIBLE);
            registerDisabledButton.setVisibility(View.GONE);
        } else {
            registerButton.setVisibility(View.GONE);
            registerDisabledButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 105, from the profile-completion screen, is forwarded to
        // this screen's caller before it closes.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            RegisterStep2Activity.this.finish();
        }
    }
}
