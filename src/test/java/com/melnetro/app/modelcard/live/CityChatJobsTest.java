/*
 * Tests city chat rooms through the screens, using the Screens helpers against a backend started
 * once for the class; @After closes all screens, so none outlives its test. Each test logs in a
 * new person and opens a room, either from the room list on tab 1 or directly by room id and name.
 * It then acts through taps and checks both what the screens show and what the backend reports
 * through settings and blacklist. Messages appear only once the room answers, so the checks wait
 * through AppHost.await.
 */
package com.melnetro.app.modelcard.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CityChatActivity;
import com.melnetro.app.modelcard.activity.CityChatBlackLimitActivity;
import com.melnetro.app.modelcard.activity.CityChatNoticeEditActivity;
import com.melnetro.app.modelcard.activity.CityChatSettingActivity;
import com.melnetro.app.modelcard.activity.SimplePhotoViewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** City chat rooms (job 37): the room list, a room over the socket.io stand-in with its local history. */
@RunWith(RobolectricTestRunner.class)
public class CityChatJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void textIsEchoedByTheRoomAndKeptInItsHistory() throws Exception {
        String me = Screens.logIn("城市聊客");
        RecyclerView rooms = (RecyclerView) Screens.find(Screens.tab(1).getView(), RecyclerView.class); // 同城聊
        // The room list must hold five rooms.
        assertEquals(5, rooms.getAdapter().getItemCount());
        // Row 1 opens a room, whose id is then read from extra_chat_id.
        Screens.clickRow(rooms, 1);
        Intent open = Screens.next(CityChatActivity.class);
        CityChatActivity room = (CityChatActivity) Screens.open(open);
        String roomId = open.getStringExtra("extra_chat_id");
        AppHost.await(() -> settings(me, roomId).contains("\"total\":\"1\"")); // the room has let this person in
        ((EditText) room.findViewById(R.id.chat_edit)).setText("大家好");
        // Takes the minute just before the send, so it can be matched with the time shown on the
        // echoed message.
        java.text.SimpleDateFormat clock = new java.text.SimpleDateFormat("HH:mm");
        String sent = clock.format(new java.util.Date());
        AppHost.tap(room.findViewById(R.id.chat_send));
        RecyclerView chat = (RecyclerView) room.findViewById(R.id.chat_listview);
        AppHost.await(() -> chat.getAdapter().getItemCount() == 1); // shown when the room sends it back
        java.util.List<String> shown = Screens.texts(room);
        assertTrue(shown.contains(sent) || shown.contains(clock.format(new java.util.Date()))); // the clock may have turned
        // Finishing the room and then opening the same intent again shows whether the message is
        // reloaded from the local history.
        room.finish();

        CityChatActivity again = (CityChatActivity) Screens.open(open);
        RecyclerView history = (RecyclerView) again.findViewById(R.id.chat_listview);
        AppHost.await(() -> history.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(again).contains("大家好"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs the app: pictures are really decoded
    public void aPictureSentToTheRoomOpensFromWhereItIsStored() throws Exception {
        Screens.logIn("城市图客");
        // Opens room city101 directly by id and name.
        CityChatActivity room = (CityChatActivity) Screens.open(CityChatActivity.createIntent(AppHost.app(), "city101", "北京"));
        AppHost.tap(room.findViewById(R.id.chat_add));
        Screens.clickRow((RecyclerView) room.findViewById(R.id.chat_rv), 1); // 图片
        Intent pick = shadowOf(room).getNextStartedActivity();
        // Writes a JPEG to disk and answers the picker with its file Uri as the result data.
        File photo = AppHost.jpeg("city-picture");
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView chat = (RecyclerView) room.findViewById(R.id.chat_listview);
        AppHost.await(() -> chat.getAdapter().getItemCount() == 1); // shown when the room sends it back
        Screens.clickRow(chat, 0); // lays the row out (the tap on the row itself does nothing)
        // Tapping the image must start SimplePhotoViewActivity, with the stored address first in
        // photo_list.
        AppHost.tap(chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_image));
        String address = Screens.next(SimplePhotoViewActivity.class).getStringArrayListExtra("photo_list").get(0);
        // Downloads from that address and compares the bytes with the sent file, so the picture
        // must be stored unchanged.
        try (java.io.InputStream stored = new URL(address).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), stored.readAllBytes());
        }
    }

    @Test
    public void settingsCountTheBlacklistWhoseEntryIsLiftedAndTheNoticeIsEdited() throws Exception {
        String me = Screens.logIn("聊天室管理");
        String[] bad = Screens.person("捣乱者");
        // Blacklists the second person in city301 before the room opens, so the settings count one
        // blacklisted user.
        Screens.call(me, "/statictools/cityroom/makeblack", "roomId", "city301", "uid", Screens.id(bad[1]));
        CityChatActivity room = (CityChatActivity) Screens.open(CityChatActivity.createIntent(AppHost.app(), "city301", "广州"));
        AppHost.tap(room.findViewById(R.id.ib_title_bar_right));
        Activity settings = Screens.open(Screens.next(CityChatSettingActivity.class));
        assertEquals("广州", text(settings, R.id.mTvGroupName));
        assertEquals("1人", text(settings, R.id.mTvAlineCount)); // this user, in the room
        assertEquals("0人", text(settings, R.id.mTvLimitCount));
        // One blacklisted person, from the call above.
        assertEquals("1人", text(settings, R.id.mTvBlackCount));

        AppHost.tap(settings.findViewById(R.id.mLLBlack));
        Activity black = Screens.open(Screens.next(CityChatBlackLimitActivity.class));
        RecyclerView list = (RecyclerView) Screens.find(black.findViewById(R.id.refreshable_recycle_view), RecyclerView.class);
        AppHost.await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(black).contains("捣乱者"));
        // Lifting the entry is checked on the backend, whose blacklist data must become an empty
        // array.
        AppHost.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvRelieve));
        AppHost.await(() -> blacklist(me).contains("\"data\":[]"));

        AppHost.tap(settings.findViewById(R.id.mLLNotice));
        Activity notice = Screens.open(Screens.next(CityChatNoticeEditActivity.class));
        ((EditText) notice.findViewById(R.id.mEdContent)).setText(" 周末外拍集合 ");
        AppHost.tap(notice.findViewById(R.id.mBtnOK));
        AppHost.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(settings(me, "city301").contains("\"notice\":\"周末外拍集合\""));
    }

    /**
     * Text of the TextView with the given id on a screen.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Wraps Screens.call's checked exception in an unchecked one, so the call can be used inside
     * the await lambdas.
     */
    static String settings(String cookie, String roomId) {
        try {
            return Screens.call(cookie, "/statictools/cityroom/settings", "roomId", roomId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The blacklist of city301 as seen with the given cookie, with the same wrapping.
     */
    static String blacklist(String cookie) {
        try {
            return Screens.call(cookie, "/statictools/cityroom/blacklist", "roomId", "city301");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
