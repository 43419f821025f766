/*
 * Tests binding a mobile to an account that has none, and submitting identity verification,
 * against the server started once in the class setup. A third-party person comes from
 * AccountSupport.thirdPartyPerson or from sending ThirdLoginRequest directly. Binding goes through
 * the account dialog, which bindIn fills and confirms. Each binding is proven by logging out and
 * logging in with the new mobile and password. Verification uploads three photos and submits them,
 * then reopens the screen to see the stored record.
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
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AccountSettingActivity;
import com.melnetro.app.modelcard.activity.AuthenticationActivity;
import com.melnetro.app.modelcard.activity.RegionActivity;
import com.melnetro.app.modelcard.activity.UserInfoStep1Activity;
import com.melnetro.app.modelcard.activity.UserInfoStep2Activity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.AuthDataRequest;
import com.melnetro.app.modelcard.request.ThirdLoginRequest;
import com.melnetro.app.modelcard.util.LoginPreferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bind a mobile (job 7), also on the server's 6218 answer, and identity verification (job 8). */
@RunWith(RobolectricTestRunner.class)
public class BindAndVerifyJobsTest {

    @BeforeClass
    public static void backend() {
        AccountSupport.server();
    }

    @After
    public void close() {
        AccountSupport.closeAll();
    }

    /** Asks for the code in the open account dialog, fills it and confirms. */
    private static void bindIn(Dialog dialog, String mobile, String password) {
        // The dialog's root view holds its three EditTexts in layout order (mobile, code,
        // password), which is the order fillAccount relies on.
        View view = dialog.findViewById(R.id.btn_get_authcode).getRootView();
        // The first fill leaves the code empty; the mobile has to be in place before a code can be
        // requested for it.
        AccountSupport.fillAccount(view, mobile, "", password);
        AppHost.tap(dialog.findViewById(R.id.btn_get_authcode));
        await(() -> AppHost.sentCode(mobile) != null);
        // Refills all three fields with the code AppHost recorded for this mobile, then confirms.
        AccountSupport.fillAccount(view, mobile, AppHost.sentCode(mobile), password);
        AppHost.tap(dialog.findViewById(R.id.btn_dialog_ensure));
    }

    @Test
    public void bindAMobileInAccountSettingsThenLogInWithIt() {
        // nanoTime makes the openId new on every run, so each run gets a fresh third-party
        // account.
        MoKaApplication app = AccountSupport.thirdPartyPerson("bind" + System.nanoTime(), "小冯");
        AccountSettingActivity account = open(AccountSettingActivity.class, AccountSettingActivity.newIntent(app));
        TextView status = account.findViewById(R.id.tv_bind_mobile_status);
        // With no mobile bound the row reads 未绑定.
        assertEquals("未绑定", status.getText().toString());
        AppHost.tap(account.findViewById(R.id.ll_bind_mobile_container));
        // Tapping the row opens the account dialog, which getLatestDialog then returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String mobile = AppHost.newMobile();
        bindIn(dialog, mobile, "secret6");
        // The status is polled until it reads 已绑定, and by then the dialog must be closed.
        await(() -> "已绑定".equals(status.getText().toString()));
        assertFalse(dialog.isShowing());
        app.logout2();
        AccountSupport.logIn(mobile, "secret6");
        assertEquals("小冯", app.getLoginUser().getNickname());
    }

    @Test
    public void firstProfileOfAThirdPartyAccountAnswered6218AsksForTheMobile() throws Exception {
        MoKaApplication app = MoKaApplication.getInstance();
        await(MoKaApplication::hasLang);
        String openId = "new" + System.nanoTime();
        // Writes the third-party sign-in into LoginPreferences, so the profile screens see a
        // third-party session.
        LoginPreferences session = new LoginPreferences(app); // as LoginActivity keeps a third-party sign-in
        session.setOpedid(openId);
        session.setToken("token");
        session.setExpiresIn("3600");
        session.setLoginType(1);
        session.setIsThridLogin(true);
        // The first sign-in of a new openId is answered 6216, and the returned user is held
        // without logging in.
        ThirdLoginRequest.ThirdLoginResponse first = AccountSupport.send(new ThirdLoginRequest("1", openId, "token", "3600", ""));
        assertEquals(6216, first.status);
        app.setUser(first.user);

        UserInfoStep1Activity role = open(UserInfoStep1Activity.class, UserInfoStep1Activity.createIntent(app));
        AppHost.tap(role.findViewById(R.id.btn_next));
        UserInfoStep2Activity info = open(UserInfoStep2Activity.class, next(role));
        type(info, R.id.ed_nick_name, "小褚");
        info.onPickSuccessed(Uri.fromFile(AppHost.jpeg("third-head")));
        AppHost.tap(info.findViewById(R.id.rl_place));
        // The region picker is answered with province 1 and city 101, the same values
        // thirdPartyPerson sends.
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, new Intent()
                .putExtra(RegionActivity.provinceIdKey, 1).putExtra(RegionActivity.cityIdKey, 101)
                .putExtra(RegionActivity.provinceKey, "北京").putExtra(RegionActivity.cityKey, "北京"));
        AppHost.tap(info.findViewById(R.id.btn_input_moka));
        // The check requires the confirm button, so a showing progress dialog is not mistaken for
        // the account dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ensure) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app already counts as logged in before the mobile is bound.
        assertTrue(app.isLoggedIn());
        String mobile = AppHost.newMobile();
        bindIn(dialog, mobile, "secret7");
        await(info::isFinishing);
        app.logout2();
        // Clears the third-party flag, so the next login goes through mobile and password.
        session.setIsThridLogin(false);
        AccountSupport.logIn(mobile, "secret7");
        assertEquals("小褚", app.getLoginUser().getNickname());
    }

    @Test
    public void verificationIsSubmittedWithItsPhotosThenShownUnderReview() throws Exception {
        MoKaApplication app = AccountSupport.registerAndLogIn("小卫");
        AuthenticationActivity auth = open(AuthenticationActivity.class, AuthenticationActivity.createIntent(app));
        Button submit = auth.findViewById(R.id.btn_submit);
        // Submit becomes visible only once the server reports no record, so this wait covers the
        // fetch's answer.
        await(() -> submit.getVisibility() == View.VISIBLE); // no record: the form is editable
        assertTrue(auth.findViewById(R.id.ed_name).isEnabled());
        type(auth, R.id.ed_organizationName, "北京电影学院");
        type(auth, R.id.ed_name, "卫小青");
        type(auth, R.id.ed_idcard, "110101199001011234");
        // Each slot is tapped to select it, then the picker callback delivers a JPEG. Each upload
        // shows a progress dialog, and the loop waits until it closes before the next slot, so
        // uploads never overlap.
        for (int slot : new int[] {R.id.image_idcard_front, R.id.image_idcard_back, R.id.image_idcard_withhand}) {
            AppHost.tap(auth.findViewById(slot));
            auth.onPickSuccessed(Uri.fromFile(AppHost.jpeg("id" + slot)));
            Dialog progress = ShadowDialog.getLatestDialog();
            await(() -> !progress.isShowing());
        }
        AppHost.tap(submit);
        await(auth::isFinishing);

        AuthenticationActivity again = open(AuthenticationActivity.class, AuthenticationActivity.createIntent(app));
        Button state = again.findViewById(R.id.btn_submit);
        // Reopening fetches the stored record; its under-review state shows as the button text,
        // and the fields are disabled.
        await(() -> "你提交的资料审核中，请耐心等待～".equals(state.getText().toString()));
        EditText name = again.findViewById(R.id.ed_name);
        assertEquals("卫小青", name.getText().toString());
        assertFalse(name.isEnabled());
        // Asks the server directly for the stored record, to check that the hand-held photo's URL
        // lies under /oss/.
        AuthDataRequest.AuthDataResponse stored = AccountSupport.send(new AuthDataRequest());
        assertTrue(stored.authorData.getPhotoid().getRenZhengPersonWithImg().getUrl().contains("/oss/"));
    }
}
