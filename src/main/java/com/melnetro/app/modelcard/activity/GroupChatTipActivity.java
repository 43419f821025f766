/*
 * Shows an event's group-chat page with a join button. Tapping it asks for confirmation and then
 * sends a sign-up request for the event id from the intent. A successful sign-up sets RESULT_OK
 * and closes the page. Status 6218 opens a full-screen account dialog where the user enters a
 * mobile number, password and code. Its get-code button requests a code, and its ensure button
 * sends a BindMobileRequest; when that succeeds, the page broadcasts a login action and retries
 * the sign-up. The codeRequested and submitting flags block repeat taps while requests are
 * pending, and editWatcher clears both whenever a dialog field changes.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.EventSignupRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class GroupChatTipActivity extends BaseFragmentGroupActivity implements View.OnClickListener{

    private AlertDialog confirmDialog;
    private String eventId;
    private Dialog accountDialog;
    private CompleteAccounView accountView;
    /**
     * True from a get-code tap until its response arrives or a field is edited. If the mobile
     * number was empty, it stays true until the user edits a field.
     */
    private boolean codeRequested = false;
    /**
     * True from an ensure tap until the registration response arrives or a field is edited. After
     * the empty-field toast it stays true until an edit.
     */
    private boolean submitting = false;

    private String mobile;
    private String passWord;
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_tip);
        // The event id arrives as a Serializable extra and is cast to String.
        eventId = (String) getIntent().getSerializableExtra("event_id");
        initViews();

    }

    private void initViews(){
        ImageButton backBtn = (ImageButton) findViewById(R.id.ib_title_bar_left);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        TextView title = (TextView) findViewById(R.id.tv_title_bar_title);
        title.setText(getString(R.string.event_group_char));

        Button btn_join = (Button) findViewById(R.id.btn_join);
        btn_join.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The hooks that BaseFragmentGroupActivity requires return nothing here; the page content
     * comes from setContentView in onCreate.
     */
    @Override
    protected void showDefaultFragment() {


    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int itemId) {
        return null;
    }

    @Override
    protected Bundle getFragmentArgs(int itemId) {
        return null;
    }

    @Override
    protected int getContainerId(int itemId) {
        return 0;
    }

    /**
     * The dialog is built once and reused. It is shown only if it is not already visible, so
     * repeated taps do not stack dialogs.
     */
    public void showConfirmDialog(){

        if(confirmDialog == null){
            confirmDialog = new AlertDialog.Builder(GroupChatTipActivity.this)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitJoin();
                        }
                    }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissConfirmDialog();
                        }
                    }).create();
        }

        confirmDialog.setTitle("确定报名吗？");

        if(!confirmDialog.isShowing()){
            confirmDialog.show();
        }
    }

    private void dismissConfirmDialog(){
        if(confirmDialog != null && confirmDialog.isShowing()){
            confirmDialog.dismiss();
        }
    }

    /**
     * Shows the progress dialog before sending; the callback dismisses it before any outcome is
     * handled.
     */
    private void submitJoin(){
        showProgressDialog();

        EventSignupRequest request = new EventSignupRequest(eventId,"");
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback(){

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Skips all UI work once the activity is finishing.
                if( GroupChatTipActivity.this==null || GroupChatTipActivity.this.isFinishing()) return;
                dismissProgressDialog();
                if(response.status == 0){
                    setResult(RESULT_OK);
                    finish();
                    Toast.makeText(GroupChatTipActivity.this, R.string.toast_success_msg_add_signup, Toast.LENGTH_SHORT).show();
                }else if(response.status == 6218){
                    if(confirmDialog.isShowing()){
                        dismissConfirmDialog();
                    }
                    showAccountDialog();
                    // showAccountDialog only builds the dialog, so it is shown here.
                    accountDialog.show();

                }else {
                    // Any other status closes the page and shows the server's message.
                    finish();
                    Toast.makeText(GroupChatTipActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }

        });

        MokaRestClient.execute(request);
    }

    /**
     * Builds a new dialog and view unless one is showing. A dismissed dialog is therefore
     * replaced, and the fields start empty.
     */
    private void showAccountDialog(){

        if(accountDialog == null || !accountDialog .isShowing()){
            accountDialog = new Dialog(this,R.style.FullScreenDialog);
            accountDialog .setOnKeyListener(new DialogInterface.OnKeyListener(){

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){//返回监听事件
                        closeAccountDialog();
                    }
                    // Returns false so the back key keeps its default handling. closeAccountDialog
                    // also finishes the activity.
                    return false;
                }
            });
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            Window window =accountDialog .getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Leaves a 50-pixel margin on each axis; for example, a 1080x1920 screen gives a
            // 1030x1870 window.
            lp.width = metrics.widthPixels-50;
            lp.height = metrics.heightPixels-50;
            lp.dimAmount = 0.7f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            //将手机验证码dialog视图赋给dialog
            accountView = new CompleteAccounView(this);
            accountDialog .setContentView(accountView, new ViewGroup.LayoutParams(metrics.widthPixels,ViewGroup.LayoutParams.FILL_PARENT));

            // This activity handles the dialog's three buttons, and onClick dispatches them by
            // view id.
            accountView.setBtnCancelClicklListener(this);
            accountView.setBtnEnsureClicklListener(this);
            accountView.setBtnGetCodeClickListener(this);
            accountView.setEditWatcher(editWatcher);// 编辑内容变化时重置点击状态，使修改号码后可以再次获取验证码和提交
        }
    }

    /**
     * Cancelling the dialog also closes the page, not just the dialog.
     */
    private void closeAccountDialog(){
        if(accountDialog  != null && accountDialog .isShowing()){
            accountDialog .dismiss();
        }

        finish();
    }

    /**
     * Shared by every account dialog built. Any edit clears both flags so that a new code request
     * or submit can go through.
     */
    TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            submitting = false;
            codeRequested = false;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * On status 0, sends the login broadcast, dismisses the dialog and retries the sign-up.
     * submitting is cleared after every response.
     */
    private void registerUser(String mobile,String password,String verifyCode){

        final BindMobileRequest request = new BindMobileRequest(mobile, password, verifyCode);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse data) {
                switch (data.status) {
                    case 0://注册成功
                        Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                        getApplicationContext().sendBroadcast(intent);
                        Toast.makeText(GroupChatTipActivity.this, data.msg, Toast.LENGTH_SHORT).show();
                        accountDialog.dismiss();
                        submitJoin();
                        break;
                    case MokaRestClient.STATUS_NETWORK_FAILED://网络出问题
                        Toast.makeText(GroupChatTipActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(GroupChatTipActivity.this, data.msg, Toast.LENGTH_SHORT).show();
                        break;
                }
                submitting = false;
            }
        });

        MokaRestClient.execute(request);

    }

    /**
     * codeRequested is cleared on every response. Only success starts the resend countdown in the
     * view.
     */
    private void requestAuthCode(final String mobile,String model ){
        final MobileCodeRequest request = new MobileCodeRequest(mobile, model);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse data) {
                codeRequested = false;
                if(data.status == 0){

                    accountView.startAuthCodeTimer(new AuthCodeTimer(GroupChatTipActivity.this));
                    Toast.makeText(GroupChatTipActivity.this, R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
                }else if(data.status == MokaRestClient.STATUS_NETWORK_FAILED){
                    Toast.makeText(GroupChatTipActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(GroupChatTipActivity.this, data.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        MokaRestClient.execute(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_authcode:
                // Ignores taps while a code request is pending.
                if(!codeRequested){
                    codeRequested = true;
                    mobile = accountView.getMobile();
                    if(TextUtils.isEmpty(mobile)){
                        Toast.makeText(GroupChatTipActivity.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
                    }else{
                        requestAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
                    }
                }
                break;
            case R.id.tv_dialog_cancel:
                closeAccountDialog();
                break;

            case R.id.btn_dialog_ensure:

                // Ignores taps while a submit is pending. All three fields must be non-empty
                // before registerUser is called.
                if(!submitting){
                    submitting = true;
                    mobile = accountView.getMobile();
                    passWord = accountView.getPassWord();
                    authCode = accountView.getCode();
                    if(TextUtils.isEmpty(mobile)||TextUtils.isEmpty(passWord)||TextUtils.isEmpty(authCode)){
                        Toast.makeText(GroupChatTipActivity.this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
                    }else {
                        registerUser(mobile,passWord,authCode);
                    }
                }
                break;
            default:
                break;
        }
    }


}
