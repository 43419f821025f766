/*
 * Walks one viewer through a live set up directly on the server. The viewer opens the live from
 * the main list, chats, rewards the anchor, sees reward rows sent by a raw socket.io client, and
 * follows the anchor from the anchor's card. The helpers said and openFromTheList read the
 * screen's own state. PrivateVideoJobsTest reuses openFromTheList. Each check waits on state the
 * previous step produced, so the steps must keep this order.
 */
package com.melnetro.app.modelcard.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LiveBaseActivity;
import com.melnetro.app.modelcard.activity.LivePlayActivity;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.entity.LiveMessage;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Watching a live (job 38): the live list, the room's chat, a reward to the anchor and following them. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    @After
    public void close() {
        // Ends every screen opened through Screens.open so none keeps listening to the room in the
        // next test.
        Screens.closeAll();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the activity's messages list directly and returns true on the first entry whose
     * content equals the text exactly. A message appears there only after the room delivers it.
     */
    static boolean said(LivePlayActivity play, String content) {
        for (LiveMessage m : play.messages) {
            if (content.equals(m.getContent())) {
                return true;
            }
        }
        return false;
    }

    /** The main window's live list (the first tab's second label), clicked on the row of that title. */
    static void openFromTheList(String title) {
        // Takes the first ListView met depth-first in the first tab's fragment view.
        ListView list = (ListView) Screens.find(Screens.tab(0).getView(), ListView.class);
        // A one-element array so the await lambda can record the row it found.
        int[] row = {-1};
        AppHost.await(() -> {
            // Starts past the header rows, but the index stays an adapter position, as
            // performItemClick expects. Each pass inflates rows afresh with a null convertView. If
            // several rows share the title, the last one wins.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                row[0] = title.equals(((TextView) v.findViewById(R.id.tv_title)).getText().toString()) ? i : row[0];
            }
            return row[0] >= 0;
        });
        // Clicks the found adapter position with its own view and item id, as a tap on the row
        // would.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], list.getAdapter().getItemId(row[0]));
    }

    @Test
    public void viewerOpensALiveChatsRewardsTheAnchorAndFollowsThem() throws Exception {
        // An empty private price sends enable_private "0", so this live offers no private video.
        String[] anchor = Screens.anchor("主播小美", "周末街拍", "");
        String me = Screens.logIn("看直播的");
        // Funded before opening the live, so the 10-coin reward can be paid.
        Screens.fund(me, 100);
        openFromTheList("周末街拍");
        LivePlayActivity play = (LivePlayActivity) Screens.open(Screens.next(LivePlayActivity.class));
        // A count of "1" means this viewer alone is in the room.
        AppHost.await(() -> "周末街拍".equals(text(play, R.id.tv_title)) && "1".equals(text(play, R.id.tvsee_number)));
        assertEquals("主播小美", text(play, R.id.tv_anchor_name));

        Screens.keyboard(play, 200);
        Screens.click(play.findViewById(R.id.iv_chat)); // the keyboard opens, the input bar above it
        ((EditText) play.findViewById(R.id.ed_input)).setText("主播好");
        Screens.click(play.findViewById(R.id.tv_send));
        AppHost.await(() -> said(play, "主播好")); // as the room sends it back
        Screens.aboveKeyboard(play, play.findViewById(R.id.tv_send));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the bar and the keyboard close

        Screens.click(play.findViewById(R.id.iv_reward));
        // Lets the reward fragment attach before its container is searched.
        AppHost.settle();
        View panel = play.findViewById(R.id.fl_reward_fragment);
        RecyclerView coins = (RecyclerView) Screens.find(panel, RecyclerView.class);
        Screens.clickRow(coins, 2); // 10 coins
        Screens.click(panel.findViewById(R.id.tv_reward_send));
        // Waits for both the toast and the reward line coming back through the room.
        AppHost.await(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()) && said(play, "送了10金币"));
        // Read with the anchor's own session from the server.
        assertTrue(Screens.call(anchor[0], "/user/info").contains("\"goldcoin\":\"10\""));
        AppHost.await(() -> "10金币".equals(text(play, R.id.tv_gold_coin_number)));

        // another viewer's phone rewards twice with a note for the anchor alone: no other viewer reads it
        java.lang.reflect.Field sounds = LiveBaseActivity.class.getDeclaredField("soundPool");
        // soundPool is private in LiveBaseActivity. Marking the reward sound loaded lets the
        // activity play it as it would on a phone.
        sounds.setAccessible(true);
        shadowOf((SoundPool) sounds.get(play)).notifyResourceLoaded(R.raw.live_reward_sound1, true); // as on a device
        Socket other = IO.socket(NetConstants.getSocketUrl("https://room.api.example:4000/"));
        // Joins the live's room once connected: "chat_" plus the stream id from Screens.anchor.
        other.on("connect", args -> other.emit("join a room", "{\"roomId\":\"chat_" + anchor[1] + "\"}"));
        other.connect();
        // Everything but the count and the closing brace. For example, reward + "\"1\"}" ends in
        // "rewardCount":"1"}.
        String reward = "{\"type\":\"2\",\"uid\":\"u-other\",\"nickName\":\"路人甲\",\"content\":\"送了1金币\","
                + "\"rewardExtra\":\"只给主播看\",\"rewardCount\":";
        // Emitting waits for the connection.
        AppHost.await(other::connected);
        other.emit("public msg", reward + "\"1\"}");
        AppHost.await(() -> Screens.texts(play).contains("X1"));
        // A second reward while the first row shows must update that row's count to X2.
        other.emit("public msg", reward + "\"2\"}"); // while the row is still shown
        AppHost.await(() -> Screens.texts(play).contains("X2"));
        other.disconnect();
        // The row shows a fixed phrase for a reward with a note, and the note itself stays hidden
        // from viewers.
        assertTrue(Screens.texts(play).contains("打赏了主播并附言了悄悄话"));
        assertFalse(Screens.texts(play).toString().contains("只给主播看"));

        Screens.click(play.findViewById(R.id.rl_anchor_info));
        // The anchor card is the dialog shown last after the click.
        Dialog card = ShadowDialog.getLatestDialog();
        TextView follow = (TextView) card.findViewById(R.id.tv_dialog_follow);
        assertEquals("关注Ta", follow.getText().toString());
        Screens.click(follow);
        AppHost.await(() -> "已关注".equals(follow.getText().toString()));
        // Checked on the server with the viewer's session.
        assertTrue(Screens.call(me, "/friends/followlist").contains("主播小美"));
    }
}
