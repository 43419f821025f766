/*
 * Forgotten-password screen. The user enters a phone number and asks for a code, then submits
 * phone, code and new password. A code is requested only for an 11-character phone number; on
 * success the button is disabled and starts counting down. A successful reset shows a toast and
 * posts message 1 to the handler, which closes the screen 500 ms later.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.ResetPasswordRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.widget.CountDownButton;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

/**
 * 忘记密码界面
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleText;

    private EditText phoneEdit;
    private EditText authCodeEdit;
    private EditText passwordEdit;
    /**
     * Unlike the registration screen, this button starts enabled, because no code has been sent
     * yet when the screen opens.
     */
    private CountDownButton authCodeButton;

    private CountDownButton.CountDownListener authCodeCountDownListener;

    /**
     * Read again from the field on every click, so it always matches the current input.
     */
    private String phone;//手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        initViews();

        initData();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        titleText.setText(R.string.reset_pasword);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        authCodeEdit = (EditText) findViewById(R.id.et_authcode);
        passwordEdit = (EditText) findViewById(R.id.et_password);

        findViewById(R.id.btn_commit).setOnClickListener(this);

        authCodeButton = (CountDownButton) findViewById(R.id.btn_count_down);
        authCodeCountDownListener = new AuthCodeTimer(this);
        authCodeButton.setOnCountDownListener(authCodeCountDownListener);
        authCodeButton.setOnClickListener(this);
        // Enabled so the first code can be requested at once; it is locked only after a successful
        // send.
        authCodeButton.setEnabled(true);
    }

    private void initData() {
    }

    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, ResetPasswordActivity.class);
        return i;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_count_down) {
            phone = phoneEdit.getText().toString();
            // Only the length is checked: 10 characters are rejected and any 11 characters are
            // accepted, digits or not.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                requestAuthCode(phone, NetConstants.MOBILECODE_FINDPSW_TYPE);
            } else {
                Toast.makeText(this, "手机号格式不对！", Toast.LENGTH_SHORT).show();
            }
        }else if (id == R.id.btn_commit) {
            String authcode = authCodeEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            phone = phoneEdit.getText().toString();
            // Only emptiness is checked here, so any non-empty password is sent with no length
            // rule.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(authcode) && !TextUtils.isEmpty
                    (password)) {
                resetPassword(phone, authcode, password);
            } else {
                Toast.makeText(this, "输入为空！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ib_title_bar_left) {
            finish();
        }
    }

    /**
     * 请求验证码
     *
     * @param phone 手机号
     * @param type  发送类型  2：注册时发送    3：重置密码时发送
     */
    private void requestAuthCode(String phone, String type) {
        // Same pattern as on the registration screen: the handler binds the callback to the
        // request before execute sends it.
        MobileCodeRequest mobileCodeRequest = new MobileCodeRequest(phone, type);
        new MokaHttpResponseHandler
                (mobileCodeRequest,
                new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse resp) {
                        // Status 0 locks the button and starts the countdown; otherwise the
                        // server's msg is shown and the button stays usable.
                        if (resp.status == 0) {
                            // 成功发送验证码后，将验证码获取按钮设置为不可用，开始计时
                            authCodeButton.setEnabled(false);
                            authCodeButton.startCountDown();
                            Toast.makeText(ResetPasswordActivity.this, R.string.toast_success_msg_fetch_authcode,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ResetPasswordActivity.this, resp.msg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

        MokaRestClient.execute(mobileCodeRequest);
    }

    /**
     * 重置密码
     *
     * @param phone    手机号
     * @param authcode 短信验证码
     * @param password 密码
     */
    private void resetPassword(String phone, String authcode, String password) {
        // The request constructor takes phone, password, code, which is not the order of this
        // method's parameters.
        ResetPasswordRequest request = new ResetPasswordRequest(phone, password, authcode);
        new MokaHttpResponseHandler (request,
                new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse resp) {
                        if (resp.status == 0) {
                        Toast.makeText(ResetPasswordActivity.this, R.string.toast_success_msg_reset_password, Toast
                            .LENGTH_SHORT).show();
                            // The 500 ms delay lets the success toast appear before the handler
                            // closes the screen.
                            handler.sendEmptyMessageDelayed(1, 500);
                        }else {
                            Toast.makeText(ResetPasswordActivity.this,resp.msg, Toast
                            .LENGTH_SHORT).show();
                        }
                    }
                });

        MokaRestClient.execute(request);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the finish runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the only one that does anything; it is posted after a successful
                // reset.
                case 1:
                    ResetPasswordActivity.this.finish();
                    break;

                default:
                    break;
            }
        }

    };

}
