/*
 * Robolectric tests of the settings screen's feedback and about entries. The feedback test checks
 * that an empty submit is refused with a toast and that a filled one finishes with a success
 * toast. The about test checks that the protocol row starts BrowserActivity carrying the server's
 * protocol address, built from the base address that server() returned.
 */
package com.melnetro.app.modelcard.account;

import static com.melnetro.app.modelcard.account.AccountSupport.await;
import static com.melnetro.app.modelcard.account.AccountSupport.next;
import static com.melnetro.app.modelcard.account.AccountSupport.open;
import static com.melnetro.app.modelcard.account.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AboutActivity;
import com.melnetro.app.modelcard.activity.FeedbackActivity;
import com.melnetro.app.modelcard.activity.SettingActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings, about and feedback (job 41). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Base address returned by AccountSupport.server(), kept to build the expected protocol URL.
     */
    private static String base;

    @BeforeClass
    public static void backend() {
        // Runs once before any test of the class.
        base = AccountSupport.server();
    }

    /**
     * Runs after every test, failed ones included.
     */
    @After
    public void close() {
        AccountSupport.closeAll();
    }

    @Test
    public void feedbackFromSettingsIsSent() throws Exception {
        MoKaApplication app = AccountSupport.registerAndLogIn("小吕");
        SettingActivity setting = open(SettingActivity.class, SettingActivity.newIntent(app));
        AppHost.tap(setting.findViewById(R.id.ll_feedback_container));
        FeedbackActivity feedback = open(FeedbackActivity.class, next(setting));
        // An empty description is refused at once: the toast appears and the screen stays open.
        AppHost.tap(feedback.findViewById(R.id.btn_commit));
        assertEquals("填写描述将使我们更好的解决问题", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_content, "希望增加夜间模式");
        type(feedback, R.id.ed_contact, "13800000000");
        AppHost.tap(feedback.findViewById(R.id.btn_commit));
        // The valid submit finishes the screen only after the request answers, hence the await.
        await(feedback::isFinishing);
        assertEquals(app.getString(R.string.toast_success_msg_submit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensTheProtocolPageInTheBrowser() throws Exception {
        MoKaApplication app = MoKaApplication.getInstance();
        // No user is logged in here; opening settings waits until MoKaApplication.webUrls is set.
        await(() -> MoKaApplication.webUrls != null);
        SettingActivity setting = open(SettingActivity.class, SettingActivity.newIntent(app));
        AppHost.tap(setting.findViewById(R.id.ll_about_container));
        AboutActivity about = open(AboutActivity.class, next(setting));
        AppHost.tap(about.findViewById(R.id.ll_protocol_container));
        Intent browser = next(about);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The extra's key is left open: any extra whose string value equals base + "/web/protocol"
        // passes, and the failure message prints every extra.
        assertTrue(browser.getExtras().toString(), browser.getExtras().keySet().stream()
                .anyMatch(k -> (base + "/web/protocol").equals(String.valueOf(browser.getExtras().get(k)))));
    }
}
