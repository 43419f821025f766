/*
 * Exercises posting photo and video feeds, commenting and gift-giving through the app's screens
 * under Robolectric. Results are checked by sending requests straight to the server through
 * MediaTestSupport.send. mine() reads the hot-feed list and keeps the signed-in user's posts of
 * one type, which is how the tests confirm that a post appeared or vanished. Screens are built
 * from the intents earlier screens started, and results are passed back by hand with
 * receiveResult. The gift test switches between two signed-in users, so the order of the sign-in
 * calls decides who acts.
 */
package com.melnetro.app.modelcard.activity;

import static com.melnetro.app.modelcard.activity.MediaTestSupport.await;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.jpeg;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.send;
import static com.melnetro.app.modelcard.activity.MediaTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.events.People;
import com.melnetro.app.modelcard.model.entity.Feeds;
import com.melnetro.app.modelcard.request.CommentListRequest;
import com.melnetro.app.modelcard.request.HotFeedsRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Releasing photos and videos (jobs 18, 19), the feed lists and comments (17), gifts (20), through the screens. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Makes sure the shared server exists before any test in the class sends a request.
     */
    @BeforeClass
    public static void server() throws Exception {
        standin.server.StandInServer.shared();
    }

    /**
     * Fetches the first 50 hot feeds from offset "0" and keeps those whose type equals the given
     * string and whose owner uid is the login user's id. Posts past the first 50 are not seen, and
     * the result is empty when nothing matches. The tests pass "6" after releasing photos and "11"
     * after releasing a video. A user must be signed in.
     */
    private static List<Feeds> mine(String type) {
        HotFeedsRequest.HotFeedsResponse r = send(new HotFeedsRequest("0", "50"));
        List<Feeds> out = new ArrayList<>();
        // Filters on both type and owner, so other users' posts in the shared list are ignored.
        for (Feeds f : r.feeds) {
            if (type.equals(f.getType()) && MoKaApplication.getInstance().getLoginUser().getId()
                    .equals(f.getFeedInfo().getUid())) {
                out.add(f);
            }
        }
        return out;
    }

    @Test
    public void releasedPhotosBecomeOneFeedThatTakesComments() throws Exception {
        signIn();
        List<String> paths = new ArrayList<>();
        paths.add(jpeg("feed-a"));
        paths.add(jpeg("feed-b"));
        paths.add(jpeg("feed-c"));
        // The release screen starts with three chosen JPEG paths.
        PhotoReleaseActivity release = Robolectric.buildActivity(PhotoReleaseActivity.class,
                PhotoReleaseActivity.createIntentFromList(MoKaApplication.getInstance(), 1, paths)).setup().get();
        People.tap(release.findViewById(R.id.gv_auction_imgs), 1); // the second chosen photo, in the viewer
        // The viewer intent is taken from the release screen's started activities and used to
        // build the viewer.
        Intent show = shadowOf(release).getNextStartedActivity();
        PhotoRelaseShowActivity viewer = Robolectric.buildActivity(PhotoRelaseShowActivity.class, show).setup().get();
        TextView counter = viewer.findViewById(R.id.tv_title_bar_title);
        // Tapping index 1 opens the second of three photos, so the counter reads "2/3".
        assertEquals("2/3", counter.getText().toString());
        AppHost.tap(viewer.findViewById(R.id.btn_title_bar_right_btn)); // 删除
        // After the delete, two photos remain and the viewer stays on the second, so the counter
        // reads "2/2".
        assertEquals("2/2", counter.getText().toString());
        AppHost.tap(viewer.findViewById(R.id.ib_title_bar_left));
        // The viewer's result is handed back by hand so the release screen learns of the deletion.
        // That is why the feed below carries two images, not three.
        shadowOf(release).receiveResult(show, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        release.fragment.titleEdit.setText("周末外拍");
        AppHost.tap(release.findViewById(R.id.btn_title_bar_right_btn));
        // The release screen finishes only after publishing completes.
        await(release::isFinishing);
        List<Feeds> feeds = mine("6");
        // Exactly one type "6" post by this user must exist, with the two photos left after the
        // deletion.
        assertEquals(1, feeds.size());
        assertEquals(2, feeds.get(0).getFeedInfo().getImages().size());
        // Each image URL must point at the server's storage path under the "moka.server" base.
        assertTrue(feeds.get(0).getFeedInfo().getImages().get(0).getUrl().startsWith(System.getProperty("moka.server") + "/oss/moka/"));

        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class,
                PhotoDetailActivity.newIntentWithFeed(MoKaApplication.getInstance(), feeds.get(0).getFeedInfo()))
                .setup().get();
        EditText comment = detail.findViewById(R.id.et_comment);
        org.robolectric.Shadows.shadowOf(detail).setCurrentFocus(comment); // the user taps the box and types
        comment.setText("好看");
        AppHost.tap(detail.findViewById(R.id.btn_send));
        // The comment input empties once the send completes; the comment list is then read
        // directly from offset "0" with size "10".
        await(() -> detail.commentInput.getText().length() == 0);
        CommentListRequest.CommentListResponse comments = send(new CommentListRequest("6",
                feeds.get(0).getFeedInfo().getId(), "0", "10"));
        // Only one comment was sent, so exactly one must be listed.
        assertEquals(1, comments.comments.size());
    }

    @Test
    public void releasedVideoIsListedAndItsOwnerDeletesItFromThePlayer() throws Exception {
        signIn();
        // The ".mp4" file is the renamed JPEG, so its content is still JPEG data; the rename must
        // succeed for the test to go on.
        File video = new File(jpeg("clip").replace(".jpg", ".mp4"));
        assertTrue(new File(jpeg("clip")).renameTo(video));
        // The cover is a separate JPEG passed as a file Uri, along with the video path.
        PhotoReleaseActivity release = Robolectric.buildActivity(PhotoReleaseActivity.class,
                PhotoReleaseActivity.createVideoIntent(MoKaApplication.getInstance(), 1,
                        Uri.fromFile(new File(jpeg("clip-cover"))), video.getPath())).setup().get();
        AppHost.tap(release.findViewById(R.id.btn_title_bar_right_btn));
        // Polls until a type "11" post by this user appears, then takes the first one.
        await(() -> !mine("11").isEmpty());
        Feeds feed = mine("11").get(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(MoKaApplication.getInstance()))
                .setup().get();
        AppHost.tap(((android.view.ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3)); // the feeds tab
        // Waits until the post's row carries the video mark, then until the first author name lies
        // wholly in view.
        await(() -> videoRow(main, feed.getFeedInfo().getId()));
        await(() -> firstAuthorInView(main));

        String address = feed.getFeedInfo().getUrl(); // the uploaded video, which the player plays
        assertTrue(address, address.startsWith(System.getProperty("moka.server") + "/oss/"));
        // Registers the URL with ShadowMediaPlayer: a duration of 125000 ms and no preparation
        // delay. 125 s shows as "2:05" on the total-time label.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(125000, 0));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.createIntent(MoKaApplication.getInstance(), feed.getFeedInfo(), 0,
                        feed.getFeedInfo().getUid())).setup().get();
        android.view.SurfaceView surface = player.findViewById(R.id.surfaceView1);
        // The callback list is copied first, so a callback that adds or removes callbacks cannot
        // disturb the loop.
        for (android.view.SurfaceHolder.Callback c : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            // Calling surfaceCreated on each callback plays the part of Android creating the
            // surface.
            c.surfaceCreated(surface.getHolder());
        }
        await(() -> "2:05".equals(((android.widget.TextView) player.findViewById(R.id.tv_total_time)).getText().toString()));
        DynamicCardJobsTest.shareEverywhere(player, R.id.btn_more); // sharing a video (job 46)
        player.deleteVideo(null);
        // The player finishes after the delete; the user then has no type "11" post left.
        await(player::isFinishing);
        assertTrue(mine("11").isEmpty());
    }

    /** Whether the shown feed list has the post as a row with the video mark. */
    private static boolean videoRow(MainActivity main, String id) {
        // People.shown is asked for a ListView under the content container; a null result counts
        // as not yet shown.
        android.widget.ListView list = com.melnetro.app.modelcard.events.People.shown(main.findViewById(R.id.content_container),
                android.widget.ListView.class);
        // Null list or adapter ends the loop at once, so polling before the list exists returns
        // false.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Feeds && id.equals(((Feeds) item).getFeedInfo().getId())) {
                // Only the first row with the matching id decides; a freshly built view for that
                // position reports whether the video icon is visible.
                return list.getAdapter().getView(i, null, list).findViewById(R.id.im_video_icon).getVisibility() == android.view.View.VISIBLE;
            }
        }
        return false;
    }

    /** Whether the first feed row's author name lies wholly within the shown list. */
    private static boolean firstAuthorInView(MainActivity main) {
        android.widget.ListView list = com.melnetro.app.modelcard.events.People.shown(main.findViewById(R.id.content_container),
                android.widget.ListView.class);
        // Scans the list's attached children, not all adapter rows. The first row whose name view
        // is shown decides the result through AppHost.seenWhole.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            android.view.View name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.isShown()) {
                return AppHost.seenWhole(name);
            }
        }
        return false;
    }

    /** The detail's header row (photo, likes, gifts), which the list holds as its header view. */
    private static android.view.View header(PhotoDetailActivity detail) {
        // The list belongs to the fragment in fragment_stub and is unwrapped from its
        // pull-to-refresh wrapper.
        android.widget.ListView list = ((com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView) detail
                .getSupportFragmentManager().findFragmentById(R.id.fragment_stub).getView()).getRefreshableView();
        // Walks adapter positions from 0 and returns the first row built with the gift-send
        // button.
        for (int i = 0; ; i++) {
            android.view.View v = list.getAdapter().getView(i, null, list);
            if (v.findViewById(R.id.tv_rewardgift_send) != null) {
                return v;
            }
        }
    }

    private static String giftText(PhotoDetailActivity detail) {
        // The header is rebuilt on each call, so every poll reads the current gift count.
        return ((android.widget.TextView) header(detail).findViewById(R.id.tv_rewardgift_peoples_num)).getText().toString();
    }

    @Test
    public void aGiftFromTheBalanceOfCoinsShowsOnThePhotoAndInItsOwnersGifts() {
        // The owner signs in first and the photo is added under the owner's id.
        String owner = ShopJobsTest.signIn();
        String photo = com.melnetro.app.modelcard.subscription.RequestFactory.create(com.melnetro.app.modelcard.request.PhotoAddApi.class)
                .addPhoto(ShopJobsTest.me().getId(), "1", "", "海边", "", "", "gift.jpg", "40", "30", "", "", "0", "")
                .toBlocking().first().getData().getId();
        // A second, new user becomes the one who gives the gift.
        ShopJobsTest.signIn();
        ShopJobsTest.fund("1");
        // This recharge must leave exactly 10 coins: after the 10-coin gift, the balance is
        // checked to be "0".
        send(new com.melnetro.app.modelcard.request.WalletRechargeRequest("2", "1", "10", "{\"1\":\"1\",\"2\":\"0\"}"));
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class,
                PhotoDetailActivity.newIntentWithPhotoId(MoKaApplication.getInstance(), photo, "6")).setup().get();
        // Waits for the empty-gifts text before tapping the send button.
        await(() -> "暂未收到礼物".equals(giftText(detail)));
        AppHost.tap(header(detail).findViewById(R.id.tv_rewardgift_send));
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.gv_gridview) != null);
        android.app.Dialog gifts = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.GridView grid = gifts.findViewById(R.id.gv_gridview);
        grid.getAdapter().getView(0, null, grid).performClick(); // 鲜花, 10 coins
        AppHost.tap(gifts.findViewById(R.id.reward_btnok));
        // The success toast marks the gift as done before the balance is read.
        await(() -> "打赏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("0", ((com.melnetro.app.modelcard.request.WalletSummaryRequest.WalletSummaryResponse)
                send(new com.melnetro.app.modelcard.request.WalletSummaryRequest(ShopJobsTest.me().getId()))).wallet.getGoldCoin());
        // A freshly opened detail screen must show a gift count containing "1" and the send-again
        // label.
        PhotoDetailActivity again = Robolectric.buildActivity(PhotoDetailActivity.class,
                PhotoDetailActivity.newIntentWithPhotoId(MoKaApplication.getInstance(), photo, "6")).setup().get();
        await(() -> giftText(again).contains("1"));
        assertEquals("再送一发", ((android.widget.TextView) header(again).findViewById(R.id.tv_rewardgift_send)).getText().toString());

        // Switches back to the owner, whose gift list must hold one row.
        ShopJobsTest.signIn(owner);
        MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class, MyGiftActivity.newIntent(MoKaApplication.getInstance(),
                "我的礼物")).setup().get();
        await(() -> WalletJobsTest.rows(mine) == 1);
    }
}
