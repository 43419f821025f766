/*
 * Exercises the auction flows against one server, with several users registered on it, mixing
 * direct server calls with screens built under Robolectric. The first test has one user create a
 * tagged auction and another bid on it through the detail screen, then checks coins, the bidders
 * list, the joined-auctions list with its load-more pull and the feeds banner. The second test
 * checks that publishing asks for a login when signed out, refuses a user below worth level three,
 * opens the auction start once 500 coins of rewards lift her worth, and that the type picker
 * returns its choice to the publish screen.
 */
package com.melnetro.app.modelcard.events;

import static com.melnetro.app.modelcard.events.People.await;
import static com.melnetro.app.modelcard.events.People.call;
import static com.melnetro.app.modelcard.events.People.register;
import static com.melnetro.app.modelcard.events.People.shown;
import static com.melnetro.app.modelcard.events.People.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AuctionDetailActivity;
import com.melnetro.app.modelcard.activity.AuctionListActivity;
import com.melnetro.app.modelcard.activity.AuctionPublishActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Auctions (jobs 26, 27): a bid paid in coins, the lists and bidders; the level gate and the type picker. */
@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {
    /**
     * The suffix differs between runs, so names and descriptions made here can be picked out of
     * server lists that keep earlier runs' data.
     */
    private static final String RUN = String.valueOf(System.nanoTime() % 100000);
    private final MoKaApplication app = MoKaApplication.getInstance();

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.server();
    }

    private static String listed(Activity screen) {
        AbsListView list = shown(screen.findViewById(android.R.id.content), AbsListView.class);
        StringBuilder out = new StringBuilder();
        // Each adapter row is built with getView and a null convert view, so rows that are off
        // screen count as well; with no shown list the result is empty.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** Drags the list up from its last row and lets go, as a person loads more. */
    private static PullToRefreshBase<?> pullUp(AbsListView list) {
        // The list sits two levels below the pull-to-refresh widget, which has to receive the
        // touches for its pull logic to run.
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) list.getParent().getParent();
        int h = list.getHeight(); // within the list, from near its foot to near its top
        // Down at 10 px above the foot, moves up through 40 and 80 px above it to 10 px from the
        // top, then up there: for a list 400 high, y runs 390, 360, 320, 10, 10 at x 100.
        float[] ys = {h - 10, h - 40, h - 80, 10, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent ev = MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0);
            pull.dispatchTouchEvent(ev);
            // Each obtained event is recycled once dispatched.
            ev.recycle();
        }
        return pull;
    }

    @Test
    public void bidPaidInCoinsIsListedWithItsBidderUnderJoinedAuctions() throws Exception {
        String[] seller = register("拍卖方" + RUN, "1");
        String[] bidder = register("竞拍者" + RUN, "2");
        String what = "一小时外拍" + RUN;
        call(seller[1], "/auction/createTags", "tag_name", "Bars棚拍");
        // The greedy leading .* makes the capture the last tag_id in the response, which is taken
        // as the tag just created.
        String tag = call(seller[1], "/auction/tagsList").replaceAll(".*\"tag_id\":\"?(\\w+)\"?.*", "$1");
        // Worked prices: a start of 50 with steps of 10 means the first bid must be at least 60,
        // so the 55 below is refused with that minimum on a toast.
        AppHost.post(AppHost.server(), "/auction/create", seller[1], "description", what, "auction_type", "1",
                "initial_price", "50", "up_range", "10", "img_urls",
                "[{\"url\":\"http://127.0.0.1:1/a.jpg\",\"width\":\"40\",\"height\":\"30\"}]", "tag_ids", "[\"" + tag + "\"]");
        String id = People.first(call(seller[1], "/auction/auctionList", "type", "0"), "auction_id");
        // The bidder has 100 coins, and a 60 bid leaves the 40 checked in the wallet summary.
        People.buyCoins(bidder[1], 100);
        People.logIn(bidder);

        AuctionDetailActivity detail = (AuctionDetailActivity) AppHost.start(
                AuctionDetailActivity.createIntentWithAuthod(app, "竞拍详情", id));
        // The auction has one image and no video, so exactly one child is expected in the image
        // row.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_auctoin_imgs)).getChildCount()); // no video: its photo stays
        AppHost.tap(detail.findViewById(R.id.tv_auction_publish));
        EditText bid = ShadowDialog.getLatestDialog().findViewById(R.id.et_auction_pay);
        bid.setText("55"); // below 50 + 10: refused on the screen
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_auction_ok));
        assertEquals("最低出价需60.0", ShadowToast.getTextOfLatestToast());
        bid.setText("60");
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_auction_ok));
        // The bid is confirmed on the server's auction info before the coins are checked.
        await(() -> call(bidder[1], "/auction/info", "auctionId", id).contains("\"last_price\":\"60\""));
        assertTrue(call(bidder[1], "/wallet/summary").contains("\"goldCoin\":\"40\""));
        await(() -> detail.findViewById(R.id.tv_auction_auctorsall).isShown()); // the reload lists the first bid
        String[] next = register("加价者" + RUN, "2"); // outbids him by 10, which he earns
        People.buyCoins(next[1], 100);
        // The third user bids 70 straight through the server, 10 over the 60, and that 10 is the
        // profit the bidders list and the feed show.
        call(next[1], "/auction/join", "auctionId", id, "pay_info", "{\"3\":\"70\"}");

        AppHost.settle();
        // A fresh detail screen loads the auction after the second bid, so the bidders link lists
        // both bids.
        AuctionDetailActivity again = (AuctionDetailActivity) AppHost.start(
                AuctionDetailActivity.createIntentWithAuthod(app, "竞拍详情", id));
        AppHost.tap(again.findViewById(R.id.tv_auction_auctorsall));
        Activity bidders = People.follow("com.melnetro.app.modelcard.activity.AuctionAuctorsListActivity");
        // Both bidders' names as register returned them must appear, along with the profit line;
        // the whole listing is the failure message.
        assertTrue(listed(bidders), listed(bidders).contains(next[2]) && listed(bidders).contains(bidder[2]) && listed(bidders).contains("获利:￥10"));

        Activity joined = AppHost.start(AuctionListActivity.createIntent(app));
        AppHost.tap(joined.findViewById(R.id.rb_tab_auction_my_receive));
        await(() -> listed(joined).contains(what));
        PullToRefreshBase<?> more = pullUp(shown(joined.findViewById(android.R.id.content), AbsListView.class));
        // Letting go after the drag starts a load of the next page.
        assertTrue(more.isRefreshing()); // let go past the footer: the next page loads
        AppHost.settle(); // there is none
        assertFalse(more.isRefreshing());
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts matches:
        // "aXbX".split("X", -1) has 3 parts, 2 matches; loading no extra page must leave the
        // auction listed once.
        assertEquals(what, 1, listed(joined).split(what, -1).length - 1);

        MainActivity main = (MainActivity) AppHost.start(MainActivity.createIntent(app));
        AppHost.tap(((android.view.ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3)); // the feeds tab's banner
        await(() -> bannerReads(main, "1个竞拍进行中"));
        ListView feeds = shown(main.findViewById(R.id.content_container), ListView.class);
        // Selecting the row after the headers scrolls the auction's row into view so its text is
        // drawn.
        feeds.setSelection(feeds.getHeaderViewsCount() + 1); // scrolled to the auction's row, under the banner
        AppHost.settle();
        // The feed shows the highest bid of 70 coins and the earlier bidder's 10-coin profit.
        assertTrue(AppHost.shows(feeds, "70金币") && AppHost.shows(feeds, "上一竞拍者获利10金币"));
        assertTrue(AppHost.shows(feeds, "#拍摄#  " + what) && AppHost.shows(feeds, "Bars棚拍")); // its type and tag
    }

    /** Whether the feeds list's banner row reads the text in its auction count, wholly within the list. */
    private static boolean bannerReads(MainActivity main, String text) {
        ListView list = shown(main.findViewById(R.id.content_container), ListView.class);
        // Only the first child holding the count view decides the answer; it must match the text
        // exactly and be shown whole.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView count = list.getChildAt(i).findViewById(R.id.tv_auction_num);
            if (count != null) {
                return text.equals(count.getText().toString()) && AppHost.seenWhole(count);
            }
        }
        return false;
    }

    @Test
    public void publishingNeedsWorthLevelThreeAndThenOffersTheAuctionTypes() throws Exception {
        // The app's language data must be loaded before the main screen is started.
        await(MoKaApplication::hasLang);
        assertFalse(app.isLoggedIn());
        MainActivity main = (MainActivity) AppHost.start(MainActivity.createIntent(app));
        // With nobody signed in, the auction button starts the login screen and nothing else.
        AppHost.tap(main.findViewById(R.id.tv_index_publish)); // signed out, the auction asks for the login
        AppHost.tap(main.findViewById(R.id.im_public_auction));
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        String[] model = register("新人" + RUN, "1");
        People.logIn(model);
        main = (MainActivity) AppHost.start(MainActivity.createIntent(app));
        AppHost.tap(main.findViewById(R.id.tv_index_publish)); // the publish panel
        AppHost.tap(main.findViewById(R.id.im_public_auction));
        // A newly registered user is below the level and is only refused with a toast, with
        // nothing started.
        assertEquals("需要身价等级3才能发竞拍", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());

        String photo = call(model[1], "/photo/add", "url", "http://oss/new.jpg", "width", "40", "height", "30", "type", "1");
        String[] fan = register("打赏者" + RUN, "2"); // her worth: 500 coins of rewards reach level 3
        People.buyCoins(fan[1], 500);
        // The regex takes the last "id" key in the photo response, since the greedy leading .* and
        // the quote in front of id rule out keys such as photo_id; 500 coins are rewarded on that
        // photo.
        call(fan[1], "/reward/create", "object_type", "6", "object_id", photo.replaceAll(".*\"id\":\"?(\\w+)\"?.*", "$1"),
                "pay_info", "{\"3\":\"500\"}");
        // Logging in again reloads the user, so the publish check sees the new worth level.
        People.logIn(model);
        main = (MainActivity) AppHost.start(MainActivity.createIntent(app));
        AppHost.tap(main.findViewById(R.id.tv_index_publish)); // the publish panel
        AppHost.tap(main.findViewById(R.id.im_public_auction));
        // Past the level gate, the auction button starts this screen instead of the toast.
        assertEquals("com.melnetro.app.modelcard.activity.AuctionAcceptBrowserActivity",
                AppHost.nextStarted().getComponent().getClassName());

        Activity publish = AppHost.start(AuctionPublishActivity.createIntent(app, "发布竞拍"));
        AppHost.tap(publish.findViewById(R.id.ll_auction_type));
        Intent pick = AppHost.nextStarted();
        Activity types = AppHost.start(pick);
        ListView list = shown(types.findViewById(android.R.id.content), ListView.class);
        // The picker lists exactly two types in this order, and the second is tapped.
        assertEquals("[拍摄][约见]", listed(types));
        People.tap(list, 1);
        // The picker's result is handed back to the publish screen by hand, and its text must then
        // show the chosen type.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertTrue(texts(publish.getWindow().getDecorView()).contains("约见"));
    }
}
