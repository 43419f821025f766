/*
 * Exercises the main window under Robolectric against the server whose address
 * AccountSupport.server() gives. A class setup registers two users and publishes an event, then
 * each test logs a fresh user in, opens MainActivity and polls with await until the expected view
 * state appears. The tab test taps bottom-bar children by index and title segments by id, and
 * checks through shownPage that exactly one visible content_container fragment of the expected
 * class is on screen, and through rows that list pages hold data. The message test sends chat
 * messages through EMChatManager and checks the unread dot in the foreground and a posted
 * notification once the activity is paused and stopped.
 */
package com.melnetro.app.modelcard.main;

import static com.melnetro.app.modelcard.account.AccountSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.account.AccountSupport;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.CityChatListFragment;
import com.melnetro.app.modelcard.fragment.HomeEventListFragment;
import com.melnetro.app.modelcard.fragment.HomeIndexListFragment;
import com.melnetro.app.modelcard.fragment.HomeIndexNearFragment;
import com.melnetro.app.modelcard.fragment.HomeMyFragment;
import com.melnetro.app.modelcard.fragment.LiveListFragment;
import com.melnetro.app.modelcard.fragment.MicroShopFragment;
import com.melnetro.app.modelcard.fragment.PhotographerListFragment;
import com.melnetro.app.modelcard.fragment.ProfileHotFeedsFragment;
import com.melnetro.app.modelcard.fragment.ProfileMyFeedsFragment;
import com.melnetro.app.modelcard.fragment.ProfileNearFeedsFragment;
import com.melnetro.app.modelcard.request.FeedsApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main window (job 2): each bottom tab and top segment shows its own page with the server's data, the
 * unread dot; a message that comes while the window is in the background is notified (job 35).
 */
@RunWith(RobolectricTestRunner.class)
public class MainWindowJobTest {

    @BeforeClass
    public static void data() throws Exception {
        // The base address is fetched first because the event publish below posts to it.
        String base = AccountSupport.server();
        // The location properties are set in the class setup, so they are in place before any test
        // opens the main window.
        System.setProperty("moka.location.lat", "31.2304"); // the device's location fix, for the near feeds
        System.setProperty("moka.location.lng", "121.4737");
        // Only the first user's cookie is kept, since the event is published as that user; the
        // second user is registered with a different last argument and is not used again here.
        String cookie = AppHost.register(AppHost.newMobile(), "secret1", "主页小雅", "1");
        AppHost.register(AppHost.newMobile(), "secret1", "摄影阿杰", "2");
        // This event title is the text the events tab's first page must show in the tab test.
        AppHost.post(base, "/event/publish", cookie, "title", "夏日外拍通告", "content", "外景拍摄", "province", "1",
                "city", "101", "type", "1", "number", "2", "payment", "500");
    }

    @After
    public void close() {
        // Runs after every test, failed ones included, so no test starts with accounts left over
        // from the previous one.
        AccountSupport.closeAll();
    }


    /**
     * Counts the data rows of a page's pull-to-refresh list as the adapter count minus header and
     * footer views, because ListView's adapter includes them; for example an adapter count of 5
     * with one header and one footer gives 3. A list with no adapter yet counts 0.
     */
    private static int rows(View page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.refreshable_list)).getRefreshableView();
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The one page shown in the content area once the main looper settles, with its view on screen. */
    private static Fragment shownPage(MainActivity main, Class<?> page) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Null entries in the fragment list are skipped; only fragments placed in the content
            // area and visible count.
            if (f != null && f.getId() == R.id.content_container && f.isVisible()) {
                if (shown != null) {
                    // Two visible pages mean a stale page was not hidden, so the result is null
                    // and await keeps polling.
                    return null; // two pages lie on top of each other
                }
                shown = f;
            }
        }
        // With no visible page, isInstance(null) is false, so getView is never called on null; a
        // page whose view is not on screen also gives null.
        return page.isInstance(shown) && shown.getView().isShown() ? shown : null;
    }

    @Test
    public void eachBottomTabAndTopSegmentShowsItsOwnPage() throws Exception {
        // The user's name is what the last tab's page must show.
        MoKaApplication app = AccountSupport.registerAndLogIn("我的小雯");
        // Posts a feed as this user and blocks on first(), so it exists before the window opens;
        // the feeds tab's lists need at least one row.
        RequestFactory.create(FeedsApi.class).addFeeds("[{\"url\":\"" + AccountSupport.server() + "/oss/sea.jpg\",\"width\":\"40\","
                + "\"height\":\"30\"}]", "海边外拍花絮").toBlocking().first();
        MainActivity main = AccountSupport.open(MainActivity.class, MainActivity.createIntent(app));
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        // Segment ids are shared by position: the first, second and third segment of every tab use
        // these three ids.
        int[] segments = {R.id.rb_tab_home_hot_feeds, R.id.rb_tab_home_my_feeds, R.id.rb_tab_home_near};
        // Indexed as pages[tab][segment]; the last tab has a single page and no segments.
        Class<?>[][] pages = {{MicroShopFragment.class, LiveListFragment.class}, {HomeEventListFragment.class, CityChatListFragment.class},
                {HomeIndexListFragment.class, PhotographerListFragment.class, HomeIndexNearFragment.class},
                {ProfileHotFeedsFragment.class, ProfileNearFeedsFragment.class, ProfileMyFeedsFragment.class},
                {HomeMyFragment.class}};
        // Parallel to pages; null means only the page class, and for listed pages the row count,
        // is checked.
        String[][] data = {{"化妆", null}, {"夏日外拍通告", null}, {null, null, null}, {null, null, null},
                {"我的小雯"}}; // the server's set types, the event, my name
        // Visits every tab, walks back, and ends on tab 2, so each tab is also entered after
        // others have been shown.
        for (int tab : new int[] {0, 1, 2, 3, 4, 3, 2, 1, 0, 2}) { // each tab, then back, each time its segments to and fro
            AppHost.tap(bar.getChildAt(tab));
            Class<?>[] tabPages = pages[tab];
            // For three pages the order is 0, 1, 2, 0, 2; for two it is 0, 1, 0, 1; for one page
            // it is just 0.
            List<Integer> order = new ArrayList<>(); // the first page, each other segment, the first again, the last
            for (int i = 0; i < tabPages.length; i++) {
                order.add(i);
            }
            if (tabPages.length > 1) {
                order.addAll(Arrays.asList(0, tabPages.length - 1));
            }
            for (int i = 0; i < order.size(); i++) {
                // The first entry taps no segment: the bottom tab alone must show its first page,
                // even when the previous visit left the last segment selected.
                if (i > 0) {
                    View segment = main.findViewById(segments[order.get(i)]);
                    assertTrue(segment.isShown());
                    AppHost.tap(segment);
                }
                Class<?> page = tabPages[order.get(i)];
                String text = data[tab][order.get(i)];
                // Because && binds tighter than ||, this is true for tab 2's first two pages and
                // every page of tab 3; tab 2's near page is not row-checked.
                boolean listed = tab == 2 && order.get(i) < 2 || tab == 3; // the models, the photographers, my feed in each list
                // Each condition is re-read while polling, so a page that shows before its data
                // arrives still passes once the data loads.
                await(() -> {
                    Fragment shown = shownPage(main, page);
                    return shown != null && (text == null || AppHost.shows(shown.getView(), text))
                            && (!listed || rows(shown.getView()) > 0);
                });
            }
            TextView title = main.findViewById(R.id.tv_title_bar_title);
            // The events tab's title view must show neither the events string resource nor the
            // literal text.
            if (tab == 2) { // the events tab's title is left in the view, the segments stand in its place
                assertFalse(AppHost.shows(title, main.getString(R.string.home_tab_event)) || AppHost.shows(title, "通告"));
            } else if (tab == 3) { // the feeds tab: its segments and the release button in the title bar
                assertTrue(AppHost.shows(main.findViewById(R.id.rg_tab_bar_title), "热门"));
                assertTrue(AppHost.shows(main.findViewById(R.id.tv_title_bar_right_btn), "发布"));
            } else if (tab == 4) {
                // Only after the last tab is the title segment group GONE.
                assertEquals(View.GONE, main.findViewById(R.id.rg_tab_bar_title).getVisibility()); // "me" has no segments
                assertTrue(AppHost.shows(title, "我的"));
            }
        }
    }

    /** The pages inside a tab's pager (the shop's types, the near models' lists) show again when the tab comes back. */
    @Test
    public void pagesInsideATabShowAgainWhenItComesBack() throws Exception {
        MoKaApplication app = AccountSupport.registerAndLogIn("回来的小乔");
        MainActivity main = AccountSupport.open(MainActivity.class, MainActivity.createIntent(app));
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        for (int tab : new int[] {0, 2, 0}) {
            AppHost.tap(bar.getChildAt(tab));
            if (tab == 2) {
                AppHost.tap(main.findViewById(R.id.rb_tab_home_near));
            }
            AppHost.settle();
        }
        for (View type : main.findViewById(R.id.indicator).getTouchables()) {
            if (type instanceof TextView && "化妆".equals(((TextView) type).getText().toString())) {
                AppHost.tap(type); // the shop's third type
            }
        }
        AppHost.settle();
        assertTrue(((ViewGroup) main.findViewById(R.id.pager)).getChildCount() > 0);
        AppHost.tap(bar.getChildAt(2));
        AppHost.tap(main.findViewById(R.id.rb_tab_home_near));
        AppHost.settle();
        assertTrue(((ViewGroup) main.findViewById(R.id.pager)).getChildCount() > 0);
    }

    private static void sendChat(String from, String to, String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setReceipt(to);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().sendMessage(message, null);
    }

    @Test
    public void anUnreadMessageShowsTheDotAndOneInTheBackgroundIsNotified() throws Exception {
        // The sender logs in first and the receiver second, so the app ends up logged in as the
        // receiver; only the sender's id is kept.
        String bob = AccountSupport.registerAndLogIn("发信小明").getLoginUser().getId();
        MoKaApplication app = AccountSupport.registerAndLogIn("收信小雯");
        String me = app.getLoginUser().getId();
        // Built with an ActivityController rather than open so the test can drive pause and stop
        // itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app)).setup();
        View dot = screen.get().findViewById(R.id.iv_system_msg);
        // Settling first means a dot raised during startup would fail the check below.
        AppHost.settle();
        assertFalse(dot.isShown());
        sendChat(bob, me, "在吗");
        await(dot::isShown);

        // Pause before stop follows the activity lifecycle order the controller expects.
        screen.pause().stop(); // the app goes to the background
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The foreground message must not have posted a notification, so the count starts at 0.
        assertEquals(0, shadowOf(notices).size());
        sendChat(bob, me, "明天外拍");
        // Exactly one notification, for the message sent while stopped.
        await(() -> shadowOf(notices).size() == 1);
        // The notification's text extra must carry the second message's body.
        assertEquals("明天外拍", shadowOf(notices).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        screen.destroy();
    }
}
