/*
 * Checks parts of the app that run in the background, driven under Robolectric against a shared
 * test server: system messages, the browser page's JavaScript bridge and its payments, a forced
 * version update, push messages, and the distance shown on the nearby feed. Class setup puts the
 * tracked location into system properties. Class teardown clears those and the release properties
 * and resets the push receiver's static fields, because these outlive a single test. Users are
 * made through third-party sign-in, and requests go out through AppHost.send. Waits run the main
 * looper with its clock held still until a condition holds.
 */
package com.melnetro.app.modelcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaServerAPI;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ApkDownloadedDialogActivity;
import com.melnetro.app.modelcard.activity.FeedBackResultActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.SystemMessageActivity;
import com.melnetro.app.modelcard.activity.UCenterPayConfirmActivity;
import com.melnetro.app.modelcard.activity.VersionUpdateDialogActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.receiver.GetuiPushReceiver;
import com.melnetro.app.modelcard.request.FeedbackRequest;
import com.melnetro.app.modelcard.request.FeedsApi;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.service.VersionUpdateService;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.util.MokaJs;
import com.melnetro.app.modelcard.wxapi.WXPayEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Jobs 34, 42-45: system messages, the browser's JS bridge, version update, push, location. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Base URL of the shared server, set once in up and used to build page, release and image
     * URLs.
     */
    private static String server;

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.shared();
        // The app's location provider reports this position; the nearby test expects latitude
        // 31.2304 and a distance of 0.0km to the user's own feed.
        System.setProperty("moka.location.lat", "31.2304");
        System.setProperty("moka.location.lng", "121.4737");
    }

    @AfterClass
    public static void down() {
        // moka.release.iscompatible is not in this list; the update test clears it itself.
        for (String key : new String[]{"moka.location.lat", "moka.location.lng", "moka.release.version", "moka.release.url"}) {
            System.clearProperty(key);
        }
        // These statics are reset so later classes do not see the client id or the bound flag from
        // this one.
        GetuiPushReceiver.clientId = null; // the push client's id lives as long as the app's process
        GetuiPushReceiver.clientBound = false;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void await(BooleanSupplier done) {
        AppHost.await(Duration.ZERO, done);
    }

    /**
     * The wait checks for the next started activity each time it polls. The one-element array lets
     * the lambda keep the intent it took, because a lambda cannot assign a local variable.
     */
    private static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next service started with the version update action (the tracker starts its own service too). */
    private static Intent nextUpdateService() {
        // Consumes every started service it skips, and returns null once the queue is empty
        // without a match.
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedService();
        } while (next != null && !"com.melnetro.app.modelcard.VERSION_UPDATE".equals(next.getAction()));
        return next;
    }

    /**
     * Sends the request through AppHost with no clock advance. T is picked by the caller's target
     * type, so a cast is needed where no target type exists.
     */
    private static <T extends BasicResponse> T send(MokaServerAPI request) {
        return AppHost.send(Duration.ZERO, request);
    }

    /** A new user signed in as the third-party sign-in makes one. */
    private static User signIn() {
        // nanoTime makes the third-party id differ on each call, so each test gets a new user.
        return AppHost.signInThirdParty(Duration.ZERO, "svc" + System.nanoTime());
    }

    @Test
    public void feedbackReplyIsListedAmongSystemMessagesAndOpensItsDetail() {
        User me = signIn();
        // The feedback sent by the new user is what the system message list is expected to show as
        // its reply.
        send(new FeedbackRequest(me.getId(), "", "列表加载太慢", "1"));
        SystemMessageActivity list = Robolectric.buildActivity(SystemMessageActivity.class,
                SystemMessageActivity.createIntent(app())).setup().get();
        ListView view = ((com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView)
                list.getSupportFragmentManager().getFragments().get(0).getView()).getRefreshableView();
        // The wait passes once the adapter holds two items.
        await(() -> view.getAdapter().getCount() == 2); // the header and the reply
        // Clicks position 1, the reply, with id 1, which must start the feedback result screen.
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        Intent detail = awaitStarted();
        assertEquals(FeedBackResultActivity.class.getName(), detail.getComponent().getClassName());
        FeedBackResultActivity reply = Robolectric.buildActivity(FeedBackResultActivity.class, detail).setup().get();
        assertEquals("意见反馈", ((TextView) reply.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertTrue(((TextView) reply.findViewById(R.id.tv_content)).getText().toString().contains("列表加载太慢"));
    }

    @Test
    public void pageBridgeGetsTheUidAndAVipPurchaseThroughWeChatStaysUnpaid() {
        User me = signIn();
        // The bridge is a static on MokaBrowser and must be set before the browser is built, so
        // the page gets it as the "javascript" interface.
        MokaBrowser.javascriptBridge = new MokaJs(MoKaApplication.getInstance()); // as the user centre is opened
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.createIntent(app(), server + "/web/moka", "", "", false)).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.browser_web);
        assertEquals(server + "/web/moka", shadowOf(web).getLastLoadedUrl());
        MokaJs bridge = (MokaJs) shadowOf(web).getJavascriptInterface("javascript");
        // uidRequest answers by loading a javascript: URL that calls getuid with the user's id and
        // member value.
        bridge.uidRequest();
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:getuid(" + me.getId() + "," + me.getMember() + ")", shadowOf(web).getLastLoadedUrl());

        // Type 0 pays with coins, through the coin option in the dialog. The new user has none, so
        // the callback named paid gets "0" and the callbackdata x.
        bridge.paymentRequest("{'type':'0','amount':'5','title':'解锁','description':'d','callback':'paid',"
                + "'callbackdata':'x','webPayTargetType':'1','webPayTargetID':'9'}"); // coins, in the page's own dialog
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_coin_reward));
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:paid("));
        assertEquals("javascript:paid(\"0\",\"x\")", shadowOf(web).getLastLoadedUrl()); // no coins: told unpaid

        // openApp with deadline 12 and money 30 starts the pay confirmation screen. With no
        // balance, the amount left to pay must contain 30.
        bridge.openApp("{'deadline':'12','money':'30'}");
        Intent buy = awaitStarted();
        assertEquals(UCenterPayConfirmActivity.class.getName(), buy.getComponent().getClassName());
        UCenterPayConfirmActivity pay = Robolectric.buildActivity(UCenterPayConfirmActivity.class, buy).setup().get();
        TextView rest = (TextView) pay.findViewById(R.id.tv_other_pay);
        await(() -> rest.getText().toString().contains("30")); // no balance: all of it through WeChat
        // Paying starts the WeChat entry activity. Building it with no payment result gives the
        // 支付未成功 toast, and the profile fetched from the server must still have member 0.
        AppHost.tap(pay.findViewById(R.id.reward_amount_pay));
        Intent wechat = awaitStarted();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        await(() -> "支付未成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", ((UserProfileRequest.UserProfileResponse) send(new UserProfileRequest(me.getId()))).user.getMember());
    }

    @Test
    public void forcedReleaseIsOfferedDownloadedAndPromptedForInstall() throws Exception {
        signIn();
        // The APK path comes from the test config resource's android_resource_apk entry. The file
        // is uploaded with PUT to the release path and must be accepted with status 200.
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        HttpURLConnection put = (HttpURLConnection) new URL(server + "/oss/release/moka.apk").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) { // an APK of this package, as the release
            out.write(Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk"))));
        }
        assertEquals(HttpURLConnection.HTTP_OK, put.getResponseCode());
        // Version 9999 is offered, and the offer screen must receive it as the "version" extra.
        System.setProperty("moka.release.version", "9999");
        System.setProperty("moka.release.url", server + "/oss/release/moka.apk");
        System.setProperty("moka.release.iscompatible", "0"); // a forced update
        // Building MainActivity queues the check among other started services. The check is then
        // run by hand on a service created with start id 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent check = nextUpdateService(); // MainActivity starts the check
        assertEquals(VersionUpdateService.class.getName(), check.getComponent().getClassName());
        ServiceController<VersionUpdateService> service = Robolectric.buildService(VersionUpdateService.class, check).create().startCommand(0, 1);
        Intent offer = awaitStarted();
        assertEquals(VersionUpdateDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(9999, offer.getIntExtra("version", 0));
        Robolectric.buildActivity(VersionUpdateDialogActivity.class, offer).setup();
        // The offer's positive button queues a second service with the update action, and
        // resolveService confirms that the manifest maps that action.
        AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = nextUpdateService();
        assertNotNull(app().getPackageManager().resolveService(download, 0)); // the manifest's action filter
        service.withIntent(download).startCommand(0, 2); // the service still runs: the same one is started again
        Intent prompt = awaitStarted(); // the downloaded APK's broadcast reaches MainActivity
        assertEquals(ApkDownloadedDialogActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt carries both the saved file's path, which must exist, and the release URL it
        // came from.
        assertTrue(Files.exists(Paths.get(prompt.getStringExtra("download_uri"))));
        assertEquals(server + "/oss/release/moka.apk", prompt.getStringExtra("download_url"));
        main.finish();
        // This property is cleared here because teardown does not cover it.
        System.clearProperty("moka.release.iscompatible");
    }

    @Test
    public void pushClientIdReachesTheServerAndAPushOpensItsScreen() throws Exception {
        Intent sdk = new Intent("com.igexin.sdk.action.standin");
        // Action 10002 carries the client id before any user is logged in. After logging in, the
        // test waits for the receiver's clientBound flag.
        app().sendBroadcast(new Intent(sdk).putExtra("action", 10002).putExtra("clientid", "cid-early")); // before login
        String mobile = AppHost.newMobile();
        AppHost.register(mobile, "secret", "推送小雅", "1");
        AppHost.logInOn(AppHost.start(LoginActivity.newIntent(app())), mobile, "secret");
        await(() -> GetuiPushReceiver.clientBound); // the kept id is sent as the login ends
        Bundle push = new Bundle();
        push.putInt("action", 10001);
        // Action 10001 delivers the payload as JSON bytes, with isshowbar set to 1.
        push.putByteArray("payload", "{\"type\":6,\"title\":\"公告\",\"content\":\"系统维护\",\"isshowbar\":1}".getBytes());
        app().sendBroadcast(new Intent(sdk).putExtras(push));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, and its content intent must open the text
        // message screen with the push's content.
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.melnetro.app.modelcard.activity.SystemTextMessageActivity", open.getComponent().getClassName());
        assertEquals("系统维护", open.getStringExtra("content"));
    }

    @Test
    public void nearListSendsTheTrackedLocationAndShowsTheDistance() {
        // Checked before sign-in, so the provider already holds the latitude set in up.
        assertEquals(31.2304, GlobalModel.getInst().mLocationProvider.getLastLocation().getLatitude(), 1e-9);
        signIn();
        // Posts a feed with one 40x30 image and waits on the blocking call, so the feed exists
        // before the fragment loads.
        RequestFactory.create(FeedsApi.class).addFeeds("[{\"url\":\"" + server + "/oss/near.jpg\",\"width\":\"40\",\"height\":\"30\"}]",
                "附近的动态").toBlocking().first();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProfileNearFeedsFragment near = new ProfileNearFeedsFragment();
        // commitNow attaches the fragment at once. Its feeds field fills only after the server
        // answers, and the wait runs until then.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, near).commitNow();
        await(() -> near.feeds != null && !near.feeds.isEmpty());
        assertEquals("0.0km", near.feeds.get(0).getDistance()); // my own feed, where I am
    }
}
