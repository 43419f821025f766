/*
 * Covers deep links handed to AppEntranceActivity, the settings and share template fetched at
 * start, the unread count on the me tab, and the released-video list, each under Robolectric.
 * Tests get users and the server through AccountSupport and close accounts after each test; follow
 * drains earlier start requests so it returns only the intents the entrance itself started.
 */
package com.melnetro.app.modelcard.main;

import static com.melnetro.app.modelcard.account.AccountSupport.await;
import static com.melnetro.app.modelcard.AppHost.jpeg;
import static com.melnetro.app.modelcard.account.AccountSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.account.AccountSupport;
import com.melnetro.app.modelcard.activity.AppEntranceActivity;
import com.melnetro.app.modelcard.activity.MainActivity;
import com.melnetro.app.modelcard.activity.PhotoReleaseActivity;
import com.melnetro.app.modelcard.activity.VideoListActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.model.entity.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The jobs' parts no other class runs: deep links and the fetched config (job 1), the unread badge (2), the video list (19). */
@RunWith(RobolectricTestRunner.class)
public class RemainingJobsTest {

    @BeforeClass
    public static void server() {
        // Called once before all tests; its result is not used here, only its effect of making the
        // server available.
        AccountSupport.server();
    }

    @After
    public void close() {
        AccountSupport.closeAll();
    }

    /** Opens the link as a browser hands it to the app (not the first run) and returns what the entrance starts. */
    private static Intent[] follow(String link) {
        // Marks the install as started before, so the entrance takes the later-start path the link
        // handling needs.
        MoKaApplication.getInstance().saveInstallFirstStart(false);
        // The empty body is intended: each call pops one queued intent, so the loop drains what
        // earlier screens asked for.
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) { // what earlier screens asked for
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(AppHost.app(), AppEntranceActivity.class);
        AppEntranceActivity entrance = (AppEntranceActivity) AppHost.start(view);
        // Advances the main looper one second, so delayed starts from the entrance run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(entrance.isFinishing());
        // Because the shadow returns the most recent start first, the pair is reordered; if the
        // entrance starts MainActivity and then a profile, the first call yields the profile and
        // the array comes back as {MainActivity, profile}.
        Intent last = shadowOf(AppHost.app()).getNextStartedActivity(); // the host hands the latest first
        return new Intent[]{shadowOf(AppHost.app()).getNextStartedActivity(), last};
    }

    @Test
    public void deepLinksOpenTheMainWindowThenTheProfileOrTheEvent() throws Exception {
        MoKaApplication app = AccountSupport.registerAndLogIn("链接小雅");
        User me = app.getLoginUser();
        // The uid link must open the main window first and then a screen whose title becomes this
        // user's nickname.
        Intent[] opened = follow("schememokaapp://userindex?uid=" + me.getId());
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        TextView title = AppHost.start(opened[1]).findViewById(R.id.tv_title_bar_title);
        await(() -> "链接小雅".equals(title.getText().toString()));

        opened = follow("schememokaapp://eventdetail?id=42");
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("com.melnetro.app.modelcard.activity.EventDetailActivity", opened[1].getComponent().getClassName());
        // The extras' text is the failure message, so a miss shows what was passed.
        assertTrue(opened[1].getExtras().toString(), opened[1].getExtras().toString().contains("42"));
    }

    @Test
    public void theStartFetchesTheServersSettingsAndShareTemplate() {
        // The expected address is read from the moka.server property.
        String server = System.getProperty("moka.server");
        MoKaApplication app = MoKaApplication.getInstance();
        // Both values arrive asynchronously, so the test polls until the URL block is set and a
        // non-empty share title is stored.
        await(() -> MoKaApplication.webUrls != null && !app.getPreferences().getString("share_title", "").isEmpty());
        assertEquals(server, ShareUrls.apiUrl);
        assertEquals(server, ShareUrls.getServerUrl());
        assertEquals(server + "/web/protocol", MoKaApplication.webUrls.getProtocol());
        // The fetched config carries three recharge items.
        assertEquals(3, ShareUrls.rechargeItems.size());
        assertEquals("MOKA", app.getPreferences().getString("share_title", ""));
    }

    @Test
    public void aNewChatMessageShowsItsCountOnTheMeTab() throws Exception {
        String bob = AccountSupport.registerAndLogIn("发信小明").getLoginUser().getId();
        MoKaApplication app = AccountSupport.registerAndLogIn("收信小雯");
        MainActivity main = open(MainActivity.class, MainActivity.createIntent(app));
        // Child 4 of the bottom bar is the me tab.
        AppHost.tap(((android.view.ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(4));
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = main.findViewById(R.id.tv_count_message);
        // Either INVISIBLE or GONE passes; only VISIBLE fails.
        assertTrue(count.getVisibility() != View.VISIBLE);

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setFrom(bob);
        message.setReceipt(app.getLoginUser().getId());
        message.addBody(new TextMessageBody("在吗"));
        EMChatManager.getInstance().sendMessage(message, null);
        await(() -> count.getVisibility() == View.VISIBLE);
        // One message from one sender gives a count text of "1".
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void myReleasedVideoIsInMyVideoListAndOpensItsDetail() throws Exception {
        MoKaApplication app = AccountSupport.registerAndLogIn("视频小雅");
        // The video file is made by renaming a generated jpeg to .mp4; the rename's success is
        // asserted so a missing file fails here.
        File video = new File(jpeg("list-clip").getPath().replace(".jpg", ".mp4"));
        assertTrue(jpeg("list-clip").renameTo(video));
        PhotoReleaseActivity release = open(PhotoReleaseActivity.class, PhotoReleaseActivity.createVideoIntent(app, 1,
                Uri.fromFile(jpeg("list-cover")), video.getPath()));
        AppHost.tap(release.findViewById(R.id.btn_title_bar_right_btn));
        // Waits until the release screen finishes before opening the list, so the release has
        // completed first.
        await(release::isFinishing);

        VideoListActivity list = open(VideoListActivity.class, VideoListActivity.newIntent(app, app.getLoginUser()));
        GridView grid = list.findViewById(R.id.grid_view);
        // Exactly one item: the video just released.
        await(() -> grid.getAdapter().getCount() == 1);
        // Clicking position 0 with id 0 must start the photo detail screen, which next reads from
        // the list activity.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent detail = AccountSupport.next(list);
        assertEquals("com.melnetro.app.modelcard.activity.PhotoDetailActivity", detail.getComponent().getClassName());
    }
}
