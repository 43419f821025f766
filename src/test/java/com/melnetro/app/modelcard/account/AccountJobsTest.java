/*
 * Exercises the account screens end to end against the server from AccountSupport.server, which
 * the class setup starts once. Tests open screens with open, type into fields, tap buttons and
 * follow each started intent with next. await pumps the main looper until the HTTP answer has been
 * applied. Logged-in state lives in the MoKaApplication singleton, so tests wait for hasLang first
 * and call logout2 before reusing it for another person. closeAll destroys every screen opened
 * with open after each test. sent checks the application's broadcasts.
 */
package com.melnetro.app.modelcard.account;

import static com.melnetro.app.modelcard.account.AccountSupport.await;
import static com.melnetro.app.modelcard.account.AccountSupport.next;
import static com.melnetro.app.modelcard.account.AccountSupport.open;
import static com.melnetro.app.modelcard.account.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ChangePasswordActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.RegionActivity;
import com.melnetro.app.modelcard.activity.RegisterStep1Activity;
import com.melnetro.app.modelcard.activity.RegisterStep2Activity;
import com.melnetro.app.modelcard.activity.ResetPasswordActivity;
import com.melnetro.app.modelcard.activity.SettingActivity;
import com.melnetro.app.modelcard.activity.UserInfoStep1Activity;
import com.melnetro.app.modelcard.activity.UserInfoStep2Activity;
import com.melnetro.app.modelcard.app.MoKaApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Register and first profile (job 3), log in (4), log out (5), reset and change password (6). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Address of the shared server; used only to post a logout directly, outside the app.
     */
    private static String base;

    @BeforeClass
    public static void backend() {
        base = AccountSupport.server();
    }

    @After
    public void close() {
        AccountSupport.closeAll();
    }

    /**
     * Scans every broadcast the application sent during the test; action is compared first, so a
     * broadcast with a null action simply does not match.
     */
    private static boolean sent(String action) {
        return shadowOf(AppHost.app()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void registerWithTheSmsCodeThenFillTheFirstProfile() throws Exception {
        MoKaApplication app = MoKaApplication.getInstance();
        await(MoKaApplication::hasLang);
        String mobile = AppHost.newMobile();
        RegisterStep2Activity step2 = register(mobile, "");
        assertFalse(app.isLoggedIn()); // 6216: the profile is still to fill

        // next waits until the finished second register screen has started the role screen, then
        // opens it.
        UserInfoStep1Activity role = open(UserInfoStep1Activity.class, next(step2));
        AppHost.tap(role.findViewById(R.id.btn_next));
        Intent toStep2 = next(role);
        // The role screen must hand strStartType "1" to the profile screen.
        assertEquals("1", toStep2.getStringExtra("strStartType"));
        UserInfoStep2Activity info = open(UserInfoStep2Activity.class, toStep2);
        type(info, R.id.ed_nick_name, "新人小米");
        // Calls the picker callback directly with a JPEG that AppHost writes, as if the user had
        // chosen a head photo.
        info.onPickSuccessed(Uri.fromFile(AppHost.jpeg("head")));
        // The tap starts the region picker. receiveResult answers it with province 3 and city 301,
        // which is why getProvince is expected to be "3" below.
        AppHost.tap(info.findViewById(R.id.rl_place));
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, new Intent()
                .putExtra(RegionActivity.provinceIdKey, 3).putExtra(RegionActivity.cityIdKey, 301)
                .putExtra(RegionActivity.provinceKey, "广东").putExtra(RegionActivity.cityKey, "广州"));
        // Submits the profile; the screen finishes only after the server's answer is handled,
        // which the await relies on.
        AppHost.tap(info.findViewById(R.id.btn_input_moka));
        await(info::isFinishing);
        assertTrue(app.isLoggedIn());
        assertEquals("新人小米", app.getLoginUser().getNickname());
        assertEquals("3", app.getLoginUser().getProvince());
        assertTrue(app.getLoginUser().getHead_pic(), app.getLoginUser().getHead_pic().length() > 0);
        assertTrue(sent("com.melnetro.app.modelcard.USER_LOGIN"));

        // Keeps the first person's number, then logs out so the second registration runs with
        // nobody logged in.
        String num = app.getLoginUser().getNum();
        app.logout2();
        register(AppHost.newMobile(), num); // a second person types the first one's 模卡号 as 邀请码
        // Logs back in as the first person, whose password register set to secret9.
        AccountSupport.logIn(mobile, "secret9");
        MainActivity main = open(MainActivity.class, MainActivity.createIntent(app));
        AppHost.tap(((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(4)); // 我的
        // The invite count arrives from the server after the tab opens, so it is polled rather
        // than asserted at once.
        await(() -> AppHost.shows(main.findViewById(R.id.tv_count_invite), "1人")); // 已邀请 1人
    }

    /** Registers the mobile through the register screens, typing invite as the 邀请码; the second screen, finished. */
    private static RegisterStep2Activity register(String mobile, String invite) {
        // The first screen requests the code for the mobile. The second screen is opened from the
        // intent the first one started. The code AppHost recorded for that mobile is typed there.
        RegisterStep1Activity step1 = open(RegisterStep1Activity.class,
                new Intent(MoKaApplication.getInstance(), RegisterStep1Activity.class));
        type(step1, R.id.et_register_phone, mobile);
        AppHost.tap(step1.findViewById(R.id.btn_register_get_authcode));
        RegisterStep2Activity step2 = open(RegisterStep2Activity.class, next(step1));
        type(step2, R.id.et_auth, AppHost.sentCode(mobile));
        type(step2, R.id.et_password, "secret9");
        type(step2, R.id.et_invite, invite);
        // Submits the second screen; returning only once it is finishing lets callers take
        // next(step2) right away.
        AppHost.tap(step2.findViewById(R.id.btn_region));
        await(step2::isFinishing);
        return step2;
    }

    @Test
    public void wrongPasswordStaysLoggedOutTheRightOneLogsIn() throws Exception {
        String mobile = AppHost.newMobile();
        // The person is created through the server's routes with secret1, and the login below
        // first tries secret2.
        AppHost.register(mobile, "secret1", "小林", "1");
        MoKaApplication app = MoKaApplication.getInstance();
        await(MoKaApplication::hasLang);
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertFalse(login.findViewById(R.id.btn_login).isShown()); // only the greyed button until both are typed
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, "secret2");
        AppHost.tap(login.findViewById(R.id.btn_login));
        // The rejection arrives on the looper, so the toast is waited for rather than checked at
        // once.
        await(() -> "账号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.isLoggedIn());
        // A failed login leaves the screen open, so the same screen is reused for the right
        // password.
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "secret1");
        AppHost.tap(login.findViewById(R.id.btn_login));
        await(login::isFinishing);
        assertTrue(app.isLoggedIn());
        assertEquals("小林", app.getLoginUser().getNickname());
        assertTrue(sent("com.melnetro.app.modelcard.USER_LOGIN"));
    }

    @Test
    public void thirdPartySignInEndsInTheSignInError() {
        MoKaApplication app = MoKaApplication.getInstance();
        await(MoKaApplication::hasLang);
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        AppHost.tap(login.findViewById(R.id.tv_login_wx));
        await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.isLoggedIn());
        assertFalse(login.isFinishing());
        // Clears toasts so the second wait can only pass on a new toast, not the one from the
        // first try.
        ShadowToast.reset();
        AppHost.tap(login.findViewById(R.id.tv_login_wx)); // a second try is not ignored
        await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutFromSettingsAndWhenTheServerEndsTheSession() throws Exception {
        // Logs in through LoginActivity with password secret1 and returns the application.
        MoKaApplication app = AccountSupport.registerAndLogIn("小周");
        MainActivity main = open(MainActivity.class, MainActivity.createIntent(app));
        AppHost.tap(((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(4)); // 我的
        // The nickname view is looked up on every poll, since it may not exist yet right after the
        // tab tap.
        await(() -> main.findViewById(R.id.tv_nickname) != null && main.findViewById(R.id.tv_nickname).isShown()
                && "小周".equals(((TextView) main.findViewById(R.id.tv_nickname)).getText().toString()));
        SettingActivity setting = open(SettingActivity.class, SettingActivity.newIntent(app));
        // Logging out from settings takes effect at once, so the assertions below need no wait.
        AppHost.tap(setting.findViewById(R.id.bt_loginout));
        assertFalse(app.isLoggedIn());
        assertTrue(setting.isFinishing());
        assertTrue(sent("com.melnetro.app.modelcard.USER_LOGOUT"));
        // Lets the logout reach the main screen before its me tab is checked.
        AppHost.settle();
        assertFalse(main.findViewById(R.id.tv_nickname).isShown()); // the me tab no longer shows the former user
        AppHost.tap(main.findViewById(R.id.btn_login));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        AccountSupport.registerAndLogIn("小吴");
        // Takes the second person's UID cookie from the HTTP client, so the server can end that
        // session while the app still holds it.
        String uid = MokaRestClient.getCookies().stream().filter(c -> "UID".equals(c.getName())).findFirst().get().getValue();
        AppHost.post(base, "/account/logout", "UID=" + uid); // the session ends elsewhere
        ChangePasswordActivity change = open(ChangePasswordActivity.class, ChangePasswordActivity.newIntent(app));
        type(change, R.id.et_change_password_input_old, "secret1");
        type(change, R.id.et_change_password_input_new, "secret3");
        type(change, R.id.et_change_password_input_new_again, "secret3");
        // The server refuses the change for the ended session, and the app drops its login on that
        // answer; the wait ends when isLoggedIn turns false.
        AppHost.tap(change.findViewById(R.id.btn_action));
        await(() -> !app.isLoggedIn()); // 6205
    }

    @Test
    public void resetPasswordWithTheCodeThenChangeIt() throws Exception {
        String mobile = AppHost.newMobile();
        AppHost.register(mobile, "secret1", "小郑", "1");
        MoKaApplication app = MoKaApplication.getInstance();
        await(MoKaApplication::hasLang);
        // Built here rather than with open, because this test destroys the screen itself once it
        // has finished, below.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class)).setup();
        LoginActivity login = screen.get();
        TextView forgot = login.findViewById(R.id.tv_login_forgetpassword);
        assertEquals("忘记密码", forgot.getText().toString());
        AppHost.tap(forgot);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next(login));
        type(reset, R.id.et_phone, mobile);
        // Requests the code; the await blocks until AppHost has recorded one for this mobile.
        AppHost.tap(reset.findViewById(R.id.btn_count_down));
        await(() -> AppHost.sentCode(mobile) != null);
        type(reset, R.id.et_authcode, AppHost.sentCode(mobile));
        type(reset, R.id.et_password, "secret4");
        AppHost.tap(reset.findViewById(R.id.btn_commit));
        await(reset::isFinishing);
        // After reset finishes, the login screen is still open, and the new password secret4 is
        // typed there.
        AppHost.logInOn(login, mobile, "secret4"); // back on the login screen
        await(login::isFinishing);
        screen.pause().stop().destroy(); // as Android ends a finished screen
        assertTrue(app.isLoggedIn());

        ChangePasswordActivity change = open(ChangePasswordActivity.class, ChangePasswordActivity.newIntent(app));
        // The wrong old password comes first. Only the old field is retyped afterwards; both new
        // fields keep secret5.
        type(change, R.id.et_change_password_input_old, "wrong1");
        type(change, R.id.et_change_password_input_new, "secret5");
        type(change, R.id.et_change_password_input_new_again, "secret5");
        AppHost.tap(change.findViewById(R.id.btn_action));
        await(() -> "旧密码不正确".equals(ShadowToast.getTextOfLatestToast())); // 6107
        assertFalse(change.isFinishing());
        type(change, R.id.et_change_password_input_old, "secret4");
        AppHost.tap(change.findViewById(R.id.btn_action));
        await(change::isFinishing);
        // Logging out and back in with secret5 proves the change reached the server; logIn asserts
        // the login.
        app.logout2();
        AccountSupport.logIn(mobile, "secret5");
    }
}
