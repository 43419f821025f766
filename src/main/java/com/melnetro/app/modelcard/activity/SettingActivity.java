/*
 * A settings screen that opens the profile, permission, verification, account, about, feedback and
 * sign-up pages, and also triggers an update check, cache clearing and logout. A broadcast
 * receiver registered in onCreate and removed in onDestroy refreshes the verification row when the
 * logged-in user changes or logs in. The verification row's look depends only on the application's
 * current login user.
 */
package com.melnetro.app.modelcard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.LogoutRequest;
import com.melnetro.app.modelcard.service.VersionUpdateService;
import com.melnetro.app.modelcard.util.LoginPreferences;
import com.melnetro.app.modelcard.util.MokaJs;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.util.FileUtil;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

import java.io.File;
import java.io.IOException;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleView;
    private ImageButton mLeftButton;
    private TextView authenticationView;
    private TextView versionView;
    /**
     * Alive from onCreate to onDestroy. It is nulled after unregistering so a second onDestroy
     * does not unregister it twice.
     */
    private UserStateReceiver userReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        userReceiver = new UserStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melnetro.app.modelcard.USER_CHANGED");
        filter.addAction("com.melnetro.app.modelcard.USER_LOGIN");
        filter.addAction("com.melnetro.app.modelcard.USER_LOGOUT");
        // Registration happens before initViews, so a broadcast can arrive before the views are
        // looked up. The isFinishing and null checks in updateAuthenticationState do not guard
        // against that.
        registerReceiver(userReceiver, filter);
        initViews();
        updateAuthenticationState();
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
        mLeftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        mTitleView.setText(R.string.setting);
        mLeftButton.setOnClickListener(this);
        mLeftButton.setVisibility(View.VISIBLE);
        authenticationView = (TextView) findViewById(R.id.tv_authentication);
        versionView = (TextView) findViewById(R.id.tv_version_name);
        findViewById(R.id.ll_account_setting_chat_limit).setOnClickListener(this);
        findViewById(R.id.ll_author_renzheng).setOnClickListener(this);
        findViewById(R.id.ll_edit_info_container).setOnClickListener(this);
        findViewById(R.id.ll_authentication_container).setOnClickListener(this);
        findViewById(R.id.ll_account_setting_container).setOnClickListener(this);
        findViewById(R.id.ll_about_container).setOnClickListener(this);
        findViewById(R.id.ll_feedback_container).setOnClickListener(this);
        findViewById(R.id.ll_update_container).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache_container).setOnClickListener(this);
        findViewById(R.id.bt_loginout).setOnClickListener(this);
        findViewById(R.id.ll_qianyue_container).setOnClickListener(this);
        String version = MoKaApplication.getInstance().getVersionName();
        // The version label keeps its layout text when the application reports no version name.
        // Otherwise it shows "V" plus the name, for example "V2.3".
        if (!TextUtils.isEmpty(version)) {
            versionView.setText("V" + version);
        }
    }

    @Override
    protected void onDestroy() {
        if (userReceiver != null) {
            unregisterReceiver(userReceiver);
        }
        userReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.ib_title_bar_left == id) {
            finish();
        } else if (R.id.ll_edit_info_container == id) { // 编辑资料
            startActivity(EditProfileActivity.createIntent(this));
        } else if (R.id.ll_account_setting_chat_limit == id) { // 聊天权限
            startActivity(PowerManageActivity.createIntent(this));
        } else if (R.id.ll_authentication_container == id) { // 模特认证
            startActivity(AuthenticationActivity.createIntent(this));
        } else if (R.id.ll_account_setting_container == id) { // 账号管理
            startActivity(AccountSettingActivity.newIntent(this));
        } else if (R.id.ll_about_container == id) { // 关于moka
            startActivity(AboutActivity.newIntent(this));
        } else if (R.id.ll_feedback_container == id) { // 意见反馈
            startActivity(FeedbackActivity.newIntent(this));
        } else if (R.id.ll_update_container == id) { // 更新apk
            // The check runs in VersionUpdateService. "isActive" true marks it as started by the
            // user from this screen.
            Intent intent = new Intent(getApplicationContext(), VersionUpdateService.class);
            intent.putExtra("isActive", true);
            intent.setAction("com.melnetro.app.modelcard.VERSION_UPDATE");
            startService(intent);
        } else if (R.id.ll_clear_cache_container == id) { // 清楚缓存
            try {
                // An IOException is only printed. The image disk cache is still cleared and the
                // success toast still shows.
                FileUtil.deleteContents(new File(Environment.getExternalStorageDirectory() + "/Moka/apk/"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ImageLoader.getInstance().clearDiskCache(); // 清楚图片缓存
            Toast.makeText(this, R.string.toast_success_msg_clear_cache, Toast.LENGTH_SHORT).show();
        } else if (R.id.bt_loginout == id) { // 退出登录
            // Local login data is cleared before the server request and the finish, so this screen
            // no longer holds a logged-in state once it closes.
            LoginPreferences loginPreferences = new LoginPreferences(this);
            loginPreferences.clearLDPreferences();
            clearLoginState();
            requestLogout(); // 发送服务器端
            logoutAndFinish(); // 结束自己
            notifyLogout();
            Toast.makeText(this, R.string.toast_success_msg_logout, Toast.LENGTH_SHORT).show();
        } else if (R.id.ll_qianyue_container == id) { // 签约moka
            // The static JavaScript bridge is set before the browser starts, so the sign-up page
            // is handled by MokaJs.
            MokaBrowser.javascriptBridge = new MokaJs(MoKaApplication.getInstance());
            startActivity(BrowserActivity.createIntent(this,
                    MoKaApplication.webUrls.getSignUrl(),
                    "签约Moka",
                    "",
                    false));

        }else if (R.id.ll_author_renzheng == id){
            startActivity(LiveQualificationActivity.createIntent(this));
        }
    }

    private void updateAuthenticationState() {
        final User user = MoKaApplication.getInstance().getLoginUser();
        // Does nothing while finishing or with no logged-in user, so the row keeps its layout
        // defaults.
        if (!isFinishing() && user != null) {
            // A verified user gets neutral text, a white background and a yellow icon on the
            // right. Anyone else gets red text, a highlighted background and a red icon that
            // prompts verification.
            if (UserModel.isAuthentication(user.getAuthentication())) {
                authenticationView.setTextColor(getResources().getColor(R.color.default_list_region_color));
                findViewById(R.id.ll_authentication_container).setBackgroundColor(getResources().getColor(R.color.white));
                authenticationView.setText(R.string.authenticationed);
                authenticationView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_v_yellow, 0);
            } else {
                authenticationView.setTextColor(getResources().getColor(R.color.red_dark));
                findViewById(R.id.ll_authentication_container).setBackgroundColor(getResources().getColor(R.color.model_authentication_bg));
                authenticationView.setText(R.string.model_authentication);
                authenticationView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_v_red, 0);
            }
        }
    }

    /**
     * 发送退出登录
     */
    private void requestLogout() {
        LogoutRequest request = new LogoutRequest();
        // The handler gets the request and a null second argument. The instance is not kept here;
        // the request then runs through MokaRestClient.
        new MokaHttpResponseHandler(request, null);
        MokaRestClient.execute(request);
    }

    /**
     * 结束
     */
    private void logoutAndFinish() {
        // logout2 runs on the application before this activity finishes.
        MoKaApplication.getInstance().logout2();
        finish();
    }


    class UserStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only USER_CHANGED and USER_LOGIN cause a refresh. USER_LOGOUT is received, but this
            // method takes no action for it.
            if (!isFinishing()) {
                if (context != null && intent != null && ("com.melnetro.app.modelcard.USER_CHANGED".equals(intent.getAction())
                        || "com.melnetro.app.modelcard.USER_LOGIN".equals(intent.getAction()))) {
                    updateAuthenticationState();
                }
            }

        }
    }

    public static Intent newIntent(Context context) {
        Intent i = new Intent(context, SettingActivity.class);
        return i;
    }
}
