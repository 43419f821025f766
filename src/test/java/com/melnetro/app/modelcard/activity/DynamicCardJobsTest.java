/*
 * Drives the dynamic-card flow end to end under Robolectric. A signed-in user adds two photos,
 * picks them on the selection screen and builds a card in the browser screen. The user then shares
 * the card, finds it in the card list, and shares again from a photo detail screen. Helpers
 * borrowed from ShopJobsTest and WalletJobsTest handle sign-in, the current user, lookup of
 * started intents and reading text. Each screen is built from the intent the screen before it
 * started, so the steps must run in the order written.
 */
package com.melnetro.app.modelcard.activity;

import static com.melnetro.app.modelcard.AppHost.await;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.me;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.signIn;
import static com.melnetro.app.modelcard.activity.ShopJobsTest.started;
import static com.melnetro.app.modelcard.activity.WalletJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.bravinix.library.uicomp.activity.browser.MokaBrowser;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.PhotoAddApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.util.MokaJs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Dynamic cards (job 16) and sharing (46): the share stand-in reports an error, never success. */
@RunWith(RobolectricTestRunner.class)
public class DynamicCardJobsTest {

    /**
     * Makes sure the shared server exists before any test in the class sends a request.
     */
    @BeforeClass
    public static void server() throws Exception {
        standin.server.StandInServer.shared();
    }

    /**
     * Adds a photo for the signed-in user by blocking on the first emission of the API observable,
     * then returns the new photo's id from the response data. The title also forms the file name,
     * so "a" gives "a.jpg". me() reads the login user, so a sign-in must come first.
     */
    private static String photo(String title) {
        return RequestFactory.create(PhotoAddApi.class).addPhoto(me().getId(), "1", "", title, "", "", title + ".jpg", "40", "30",
                "", "", "0", "").toBlocking().first().getData().getId();
    }

    /**
     * The id must name a pull-to-refresh grid wrapper; the cast unwraps it to the inner GridView
     * whose adapter holds the rows.
     */
    private static GridView grid(Activity screen, int id) {
        return ((PullToRefreshGridViewHeaderAndFooter) screen.findViewById(id)).getRefreshableView();
    }

    /** The shown text view of the dialog with this text. */
    private static TextView item(View root, String text) {
        // Depth-first search: root itself is returned on an exact text match, otherwise the first
        // match among its children in order, and null if nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof check sits in the loop condition, so a leaf view runs no iterations and
        // falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = item(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the screen's share menu (with the view of that id) and picks each platform in turn. */
    static void shareEverywhere(Activity screen, int menu) {
        // The menu is tapped again for every platform, so each of the four picks starts from a
        // freshly shown dialog.
        for (int platform : new int[]{R.string.share_qq, R.string.share_moments, R.string.share_timeline, R.string.share_sina_weibo}) {
            AppHost.tap(screen.findViewById(menu));
            // The latest dialog is the one this tap showed; the next assertion fails if the menu
            // did not open.
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            AppHost.tap(item(shown.getWindow().getDecorView(), screen.getString(platform)));
            await(() -> true);
            // Whatever the share result is, the screen must stay open after each pick.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void aDynamicCardIsMadeFromPickedPhotosListedAndShared() {
        signIn();
        photo("a");
        String second = photo("b");
        DynamicSelectPhotoActivity select = Robolectric.buildActivity(DynamicSelectPhotoActivity.class,
                DynamicSelectPhotoActivity.createIntent(MoKaApplication.getInstance())).setup().get();
        GridView photos = grid(select, R.id.refreshable_list);
        // Two photos were added, so the grid must list exactly two before any is picked.
        await(() -> photos.getAdapter().getCount() == 2);
        AppHost.tap(select.findViewById(R.id.tv_make)); // nothing picked yet
        // With nothing picked, the make button must leave the selection screen open.
        assertFalse(select.isFinishing());
        // getView binds a fresh row to position 0; clicking its photo picks it, so the counter
        // reads "1".
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.image_photo).performClick();
        assertEquals("1", text(select, R.id.tv_num));
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.image_photo).performClick();
        assertEquals("2", text(select, R.id.tv_num)); // each photo is picked by its own id
        AppHost.tap(select.findViewById(R.id.tv_make));

        // started() takes the intent that the make tap launched, and the card screen is built from
        // it.
        DynamicCardBrowserActivity card = Robolectric.buildActivity(DynamicCardBrowserActivity.class,
                started(select, DynamicCardBrowserActivity.class)).setup().get();
        ((MokaJs) MokaBrowser.javascriptBridge).chooseDynamicMOKAType("{\"dynamicType\":\"2\"}"); // the page's template pick
        // Saving the card; the wait ends once a dialog holding the creation-success text is shown.
        AppHost.tap(card.findViewById(R.id.btn_title_bar_right_btn));
        await(() -> ShadowDialog.getLatestDialog() != null && item(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "动态模卡创建成功，快去查看吧") != null);
        // Confirming the dialog makes the web view load the card's page, which is read next.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        String link = shadowOf((WebView) card.findViewById(R.id.browser_web)).getLastLoadedUrl(); // the card's share link
        // The loaded link must start with the server base from the "moka.server" system property,
        // followed by the card detail path.
        assertTrue(link, link.startsWith(System.getProperty("moka.server") + "/dynamic/detail?id="));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ib_share_bar_right).getVisibility());
        shareEverywhere(card, R.id.ib_share_bar_right);

        // The list button starts the card list; this user made exactly one card, so the grid waits
        // for one row.
        AppHost.tap(card.findViewById(R.id.btn_dynamic_list));
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                started(card, DynamicListActivity.class)).setup().get();
        GridView cards = grid(list, R.id.grid_view);
        await(() -> cards.getAdapter().getCount() == 1);

        // Detail screen for the second photo added above.
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class,
                PhotoDetailActivity.newIntentWithPhotoId(MoKaApplication.getInstance(), second, "6")).setup().get();
        // The fragment field must be set before the share menu is used.
        await(() -> detail.detailFragment != null);
        shareEverywhere(detail, R.id.tv_title_bar_right);
    }
}
