/*
 * Lets the user change the password. The submit button reads the old password, the new password
 * and its repetition, and rejects empty fields or a mismatch with a toast. Otherwise it sends a
 * ChangePasswordRequest whose callback reports the result. A status of 0 closes the screen with a
 * success message; any other status shows the server's message and keeps the form open.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.request.ChangePasswordRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton backButton;
    private Button submitButton;
    private TextView titleView;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        submitButton = (Button) findViewById(R.id.btn_action);
        titleView.setText(getString(R.string.change_password));
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        oldPasswordInput = (EditText) findViewById(R.id.et_change_password_input_old);
        newPasswordInput = (EditText) findViewById(R.id.et_change_password_input_new);
        confirmPasswordInput = (EditText) findViewById(R.id.et_change_password_input_new_again);
    }

    @Override
    public void onClick(View v) {
        if(R.id.ib_title_bar_left == v.getId()){
            finish();
        }else if(R.id.btn_action == v.getId()){
            String oldPasswordStr = oldPasswordInput.getText().toString();
            String newPasswordStr = newPasswordInput.getText().toString();
            String confirmPasswordStr = confirmPasswordInput.getText().toString();
            // An empty field stops here before the match check, so an empty form reports emptiness
            // rather than a mismatch.
            if(TextUtils.isEmpty(oldPasswordStr)||TextUtils.isEmpty(newPasswordStr)||TextUtils.isEmpty(confirmPasswordStr)){
                Toast.makeText(this,"不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }else if(!newPasswordStr.equals(confirmPasswordStr)){
                Toast.makeText(this,"密码输入不一致！",Toast.LENGTH_SHORT).show();
                return;
            }

            // The confirmation is sent as the new password; at this point it is equal to the new
            // input.
            changePassword(oldPasswordStr,confirmPasswordStr);

        }
    }

    private void changePassword(String oldPasswordStr, String confirmPasswordStr) {
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(oldPasswordStr,confirmPasswordStr);
        // The callback holds the result handling for this request; the handler is built around the
        // request before execute is called.
        new MokaHttpResponseHandler(changePasswordRequest, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Skips all UI work when the activity is already finishing, for example when the
                // user pressed back before the response arrived.
                if(!isFinishing()){
                    if(response.status ==0){
                        Toast.makeText(ChangePasswordActivity.this, R.string.toast_success_msg_change_password,Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        // For a non-zero status, the msg from the response is shown as it is.
                        Toast.makeText(ChangePasswordActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        MokaRestClient.execute(changePasswordRequest);
    }

    /**
     * Needs only a context; this screen reads no intent extras.
     */
    public static Intent newIntent(Context context) {

        return new Intent(context, ChangePasswordActivity.class);
    }
}
