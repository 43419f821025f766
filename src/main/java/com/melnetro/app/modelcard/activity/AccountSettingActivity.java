/*
 * Shows the account settings screen with a title bar, a change-password entry and a mobile-binding
 * entry. The binding label reads "已绑定" only when the logged-in user's mobile field equals "true".
 * Tapping the binding entry opens a dialog that hosts CompleteAccounView, and its buttons route
 * back into this activity's onClick, which either requests an SMS code or submits the mobile,
 * password and code. Two flags block repeated requests until an edit in the dialog clears them. A
 * successful bind marks the user "true", saves it through UserModel, closes the dialog and
 * refreshes the label.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

/**
 * 账户设置页面
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label updated only by refreshBindStatus, on creation and after a successful bind.
     */
    private TextView bindStatusView;
    /**
     * Replaced by a new instance each time showBindDialog finds no dialog showing, so it always
     * refers to the latest dialog.
     */
    private Dialog bindDialog;
    /**
     * Content view of the current bindDialog; onClick reads the typed mobile, password and code
     * from it.
     */
    private CompleteAccounView accountView;
    // 获取短信请求是否已经提交
    private boolean authCodeRequesting = false;
    // 绑定手机请求是否提交
    private boolean bindSubmitting = false;

    /**
     * Values read from the dialog on each button press; they are overwritten every time and passed
     * on as arguments.
     */
    private String mobile;
    private String password;
    private String authCode;

    private TextView titleView;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        initViews();

        // The label is set only here and after a successful bind, so a bind made elsewhere shows
        // only when this screen is recreated.
        refreshBindStatus();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        findViewById(R.id.ll_change_password_container).setOnClickListener(this);
        findViewById(R.id.ll_bind_mobile_container).setOnClickListener(this);
        bindStatusView = (TextView) findViewById(R.id.tv_bind_mobile_status);

        titleView.setText(R.string.account_setting);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    private void refreshBindStatus() {
        // Binding state is stored as the literal string "true" in the user's mobile field rather
        // than as a phone number.
        if ("true".equals(MoKaApplication.getInstance().getLoginUser().getStrMobile())) {
            bindStatusView.setText("已绑定");
        }
        else {
            bindStatusView.setText("未绑定");
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar, the two entries and the three dialog buttons all share this listener, so
        // dispatch is by view id.
        int vId = v.getId();
        if (R.id.ib_title_bar_left == vId) {
            // 返回
            finish();
        }
        else if (R.id.ll_change_password_container == vId) {
            // 修改密码
            startActivity(ChangePasswordActivity.newIntent(this));
        }
        else if (R.id.ll_bind_mobile_container == vId) {
            // 如果还没有绑定才能绑
            if (!"true".equals(MoKaApplication.getInstance().getLoginUser().getStrMobile())) {
                // showBindDialog builds a fresh dialog unless one is already showing, and show()
                // then displays it.
                showBindDialog();
                bindDialog.show();
            }

        }
        else if (R.id.tv_dialog_cancel == vId) {
            // 取消
            if (null != bindDialog) {
                bindDialog.dismiss();
            }
        }
        else if (R.id.btn_get_authcode == vId) {
            // 获取验证码
            if (!authCodeRequesting) {

                // The flag is set before validation, so after the empty-number toast further taps
                // do nothing until editWatcher clears the flag on the next text change.
                authCodeRequesting = true;

                mobile = accountView.getMobile();
                // 手机校验
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
            }
        }
        else if (R.id.btn_dialog_ensure == vId) {
            // 确认绑定
            if (!bindSubmitting) {

                // As with the code button, the flag stays set after the missing-field toast or a
                // failed bind until a field is edited.
                bindSubmitting = true;
                mobile = accountView.getMobile();
                password = accountView.getPassWord();
                authCode = accountView.getCode();
                // All three inputs are required; an empty value in any of them stops the request
                // before it reaches the network.
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password) || TextUtils.isEmpty(authCode)) {
                    Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                bindMobile(mobile, password, authCode);
            }

        }
    }

    /**
     * 获取短信验证码
     */
    private void requestAuthCode(String mobile, String type) {
        // The type constant selects the binding purpose of the SMS code on the server.
        MobileCodeRequest request = new MobileCodeRequest(mobile, type);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Status 0 means success; only then does the countdown start on the code button,
                // and any other status shows the server's message.
                if (response.status == 0) {
                    accountView.startAuthCodeTimer(new AuthCodeTimer(AccountSettingActivity.this));
                    Toast.makeText(AccountSettingActivity.this, R.string.toast_success_msg_fetch_authcode,
                            Toast.LENGTH_SHORT).show();

                }
                else {
                    Toast.makeText(AccountSettingActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The handler is constructed around the request before execution so that it receives this
        // request's response.
        MokaRestClient.execute(request);
    }

    /**
     * 执行绑定手机
     */
    private void bindMobile(String mobile, String password, String mobile_authcode) {
        BindMobileRequest request = new BindMobileRequest(mobile, password, mobile_authcode);

        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {

               // Status 0 updates the cached login user and persists it before the label is
               // refreshed; any other status keeps the dialog open with the server message.
               switch (response.status) {
                   case 0:
                       //将绑定结果更为已绑定
                       MoKaApplication.getInstance().getLoginUser().setStrMobile("true");
                       (new UserModel(AccountSettingActivity.this)).updateUser();
                       Toast.makeText(AccountSettingActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                       bindDialog.cancel();
                       // 刷新界面
                       refreshBindStatus();
                       break;
                   default:
                       Toast.makeText(AccountSettingActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                       break;
               }
            }
        });
        MokaRestClient.execute(request);
    }
    
    private void showBindDialog() {

        // A new dialog is built when none exists or the previous one was dismissed, so text typed
        // earlier is not kept between openings.
        if (null == bindDialog || !bindDialog.isShowing()) {
            bindDialog = new Dialog(this, R.style.FullScreenDialog);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            Window window = bindDialog.getWindow();
            WindowManager.LayoutParams param = window.getAttributes();
            // Leaves a 50-pixel margin in each dimension; a 1080 x 1920 screen gives a 1030 x 1870
            // window.
            param.width = metrics.widthPixels - 50;
            param.height = metrics.heightPixels - 50;
            param.dimAmount = 0.7f;
            window.setAttributes(param);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            accountView = new CompleteAccounView(this);
            bindDialog.setContentView(accountView, new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));

            // 取消按钮设置文字
            accountView.setCancelText(getResources().getString(R.string.cancel));
            // All three buttons report to onClick, which tells them apart by their ids.
            accountView.setBtnCancelClicklListener(this);
            accountView.setBtnEnsureClicklListener(this);
            accountView.setBtnGetCodeClickListener(this);
            accountView.setEditWatcher(editWatcher);
        }
    }

    /**
     * Attached to the dialog inputs so that any text change clears both request flags and lets the
     * user retry after correcting a value.
     */
    TextWatcher editWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            bindSubmitting = false;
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
     * The intent carries no extras; the screen reads its state from the logged-in user.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AccountSettingActivity.class);
    }
}
