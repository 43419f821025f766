/*
 * Exercises private video in three forms. A viewer asks an anchor in a live. A caller rings from a
 * chat and watches the callee's stream. A callee is rung through a chat message, answers, and
 * streams. A fourth test sets the per-minute price in PowerManageActivity. The other party's side
 * is played either through Screens.call with that person's session, or by callRoom's socket.io
 * client, which joins the call's private room. Room names put the callee's id before the caller's.
 * Each test's steps depend on server state left by earlier steps in that test.
 */
package com.melnetro.app.modelcard.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.provider.Settings;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.GoldRechangeActivity;
import com.melnetro.app.modelcard.activity.LivePlayActivity;
import com.melnetro.app.modelcard.activity.LiveRecorderActivity;
import com.melnetro.app.modelcard.activity.PowerManageActivity;
import com.melnetro.app.modelcard.activity.PrivateVideoReplayActivity;
import com.melnetro.app.modelcard.activity.PrivateVideoWaitActivity;
import com.melnetro.app.modelcard.activity.SettingActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** Private video (job 40): asked for in a live, or rung from a chat, with its price set in PowerManageActivity. */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    @After
    public void close() {
        // Ends the screens each test opened, so a ringing or streaming screen does not answer
        // events of the next test.
        Screens.closeAll();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String me() {
        // Valid only after Screens.logIn, which waits until the application reports a logged-in
        // user.
        return MoKaApplication.getInstance().getLoginUser().getId();
    }

    @Test
    public void viewerAsksTheAnchorForAPrivateVideoWhichStartsOnceAccepted() throws Exception {
        // A non-empty price sends enable_private "1" and private_price 30.
        String[] anchor = Screens.anchor("私密主播", "一对一", "30");
        String me = Screens.logIn("私密观众");
        // Uses the same list lookup and row click as the watching test.
        LivePlayJobsTest.openFromTheList("一对一");
        LivePlayActivity play = (LivePlayActivity) Screens.open(Screens.next(LivePlayActivity.class));
        AppHost.await(() -> "1".equals(text(play, R.id.tvsee_number)));

        Screens.click(play.findViewById(R.id.tv_create_private_video));
        Screens.click(Screens.dialog("一对一视频 30 金币").findViewById(R.id.tv_ok));
        // The viewer has no coins yet, so confirming the price raises the not-enough-coins dialog.
        // Its OK button starts the recharge screen.
        Screens.click(Screens.dialog("对不起，您剩余的金币不足，不能使用一对一视频功能。\n请充值后再来使用").findViewById(R.id.tv_ok));
        // Screens.next already matched by class name, so this mainly proves the start was
        // requested.
        assertEquals(GoldRechangeActivity.class.getName(), Screens.next(GoldRechangeActivity.class).getComponent().getClassName());

        // 100 coins covers the 30-coin price.
        Screens.fund(me, 100);
        Screens.click(play.findViewById(R.id.tv_create_private_video));
        Screens.click(Screens.dialog("一对一视频 30 金币").findViewById(R.id.tv_ok));
        AppHost.await(() -> "等待主播确认中……".equals(text(play, R.id.tv_create_private_video)));
        // Action -1 refuses. viewer_id is the logged-in viewer's id, read from the application.
        Screens.call(anchor[0], "/video/replyPrivate", "stream_id", anchor[1], "action", "-1", "viewer_id", me());
        // This dialog's OK offers the price dialog again, and the next line confirms it.
        Screens.click(Screens.dialog("对不起，主播拒绝了您的视频请求").findViewById(R.id.tv_ok)); // 再试一次
        Screens.click(Screens.dialog("一对一视频 30 金币").findViewById(R.id.tv_ok));
        AppHost.await(() -> "等待主播确认中……".equals(text(play, R.id.tv_create_private_video)));
        // Action 1 accepts, after which the button turns into the end control.
        Screens.call(anchor[0], "/video/replyPrivate", "stream_id", anchor[1], "action", "1", "viewer_id", me());
        AppHost.await(() -> "私密视频中,点击可结束".equals(text(play, R.id.tv_create_private_video)));
    }

    /** A socket in the private room of a call (as the other phone joins it); its "phone start" contents go to heard. */
    static io.socket.client.Socket callRoom(String room, java.util.List<String> heard) throws Exception {
        io.socket.client.Socket socket = io.socket.client.IO.socket(NetConstants.getSocketUrl("https://room.api.example:4000/"));
        // Keeps only the content field of each payload. For example, {"roomId":"r","content":"42"}
        // adds "42". A payload without a content field does not match the pattern and is added
        // whole.
        socket.on("phone start", args -> heard.add(((String) args[0]).replaceAll(".*\"content\":\"([^\"]*)\".*", "$1")));
        // Joins the private room only once connected, as the app's phones do.
        socket.on("connect", args -> socket.emit("join a private room", "{\"roomId\":\"" + room + "\"}"));
        socket.connect();
        return socket;
    }

    @Test
    public void callerRingsFromAChatIsRefusedThenJoinsTheCalleesPrivateStream() throws Exception {
        // The callee is registered but never logged in. Their side acts only through Screens.call
        // with their session.
        String[] callee = Screens.person("接电话的");
        // Read from the callee's /user/info answer.
        String calleeId = Screens.id(callee[1]);
        Screens.logIn("打电话的");
        Activity chat = Screens.open(ChatActivity.newIntent(AppHost.app(), calleeId, "接电话的", ""));
        Screens.click(chat.findViewById(R.id.btn_more)); // 更多: the call buttons
        // The video-call button shows only after the "more" panel opened.
        Screens.click(chat.findViewById(R.id.btn_video_call));
        Activity ringing = Screens.open(Screens.next(PrivateVideoWaitActivity.class));
        assertEquals("视频通话每分钟6金币", text(ringing, R.id.tipsText));
        // The refusal is sent only after this pause, so the ringing screen's rooms are already
        // joined when it goes out.
        Thread.sleep(500); // the ringing screen joins the call's rooms
        // called_uid is the caller's id, so the callee refuses that caller.
        Screens.call(callee[1], "/video/reply_private_phone", "called_uid", me(), "action", "-1");
        AppHost.await(() -> ringing.isFinishing() && "对方拒绝了视频通话".equals(ShadowToast.getTextOfLatestToast()));

        Screens.click(chat.findViewById(R.id.btn_video_call));
        Activity again = Screens.open(Screens.next(PrivateVideoWaitActivity.class));
        // Accepting answers with the callee's new stream, whose first id is taken as the stream
        // id.
        String stream = Screens.firstId(Screens.call(callee[1], "/video/reply_private_phone", "called_uid", me(), "action", "1"));
        // The room is named "chat_", callee id, "_", caller id, the room the waiting screen
        // joined.
        io.socket.client.Socket phone = callRoom("chat_" + calleeId + "_" + me(), new java.util.ArrayList<>());
        Thread.sleep(500);
        // Plays the callee's phone, announcing the stream. The waiting screen should react by
        // starting the watch screen and finishing itself.
        phone.emit("phone start", "{\"roomId\":\"chat_" + calleeId + "_" + me() + "\",\"content\":\"" + stream + "\"}");
        Intent watch = Screens.next(LivePlayActivity.class);
        // Disconnects only after the watch start was seen, so the announcement is not cut off.
        phone.disconnect();
        assertTrue(again.isFinishing());
        LivePlayActivity call = (LivePlayActivity) Screens.open(watch);
        AppHost.await(() -> "私密视频中".equals(text(call, R.id.tv_title)));
        // During a private call this button ends the call, after the confirmation.
        Screens.click(call.findViewById(R.id.tv_create_private_video)); // ends it
        Screens.click(Screens.dialog("确定结束本次视频?").findViewById(R.id.tv_ok));
        AppHost.await(() -> Screens.dialog("私密视频已结束") != null);
    }

    @Test
    public void calleeIsRungInTheChatAnswersAndStreamsToTheCaller() throws Exception {
        // The recorder the callee starts needs a camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Registers media for the default ringtone, so the answer screen's player has a known data
        // source under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.app(), Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo()); // the phone's ringtone
        String[] caller = Screens.person("来电的");
        String callerId = Screens.id(caller[1]);
        Screens.logIn("被叫的");
        // Written from socket threads and read by await on the test thread.
        java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The caller's side joins first, so it is in the room when the callee announces a stream.
        // The room again puts the callee's id first.
        io.socket.client.Socket callerPhone = callRoom("chat_" + me() + "_" + callerId, heard);
        Screens.open(ChatActivity.newIntent(AppHost.app(), callerId, "来电的", ""));
        // Sent through the chat library as if it came from the caller and went to the logged-in
        // callee. The attributes are those the answer screen reads.
        EMMessage ring = EMMessage.createSendMessage(EMMessage.Type.TXT); // as the caller's ringing screen sends it
        ring.setFrom(callerId);
        ring.setReceipt(me());
        ring.setAttribute("objectType", 10010);
        ring.setAttribute("userName", "来电的");
        ring.setAttribute("headerURL", "");
        ring.addBody(new TextMessageBody("【系统提示】我给你打了直播电话"));
        EMChatManager.getInstance().sendMessage(ring, null);

        // The incoming message must start the answer screen showing the caller's nickname.
        Activity answer = Screens.open(Screens.next(PrivateVideoReplayActivity.class));
        assertEquals("来电的", text(answer, R.id.tv_nick));
        Screens.click(answer.findViewById(R.id.btn_ok));
        // Answering starts a recorder and finishes the answer screen.
        Intent live = Screens.next(LiveRecorderActivity.class);
        assertTrue(answer.isFinishing());
        Screens.open(live);
        // The stream id in the recorder's publish URL must reach the caller's room as a "phone
        // start" content.
        AppHost.await(() -> heard.contains(Screens.firstId(live.getStringExtra("pub_url"))));
        callerPhone.disconnect();
    }

    @Test
    public void videoCallPriceIsPickedInPowerManageAndOfferedToCallers() throws Exception {
        String me = Screens.logIn("定价的");
        Activity settings = Screens.open(new Intent(AppHost.app(), SettingActivity.class));
        Screens.click(settings.findViewById(R.id.ll_account_setting_chat_limit));
        Activity power = Screens.open(Screens.next(PowerManageActivity.class));
        // The price shown before any change is 6.
        AppHost.await(() -> "6".equals(text(power, R.id.tvPrivate_Phone_limit)));
        Screens.click(power.findViewById(R.id.rl_private_phone_limit));
        Dialog prices = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) prices.findViewById(R.id.numberpick);
        // The picker's values go up in steps of 6, so index 2 shows 18: 6 × (2 + 1).
        assertEquals("60", picker.getDisplayedValues()[picker.getMaxValue()]); // 6, 12, ... 60
        picker.setValue(2);
        // NumberPicker.setValue does not notify the listener, so the test calls it with old index
        // 0 and new index 2, as a scroll would.
        org.robolectric.Shadows.shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 2);
        Screens.click(prices.findViewById(R.id.tv_ok));
        // Only the shown value changes here. It is saved by the title bar button below.
        assertEquals("18", text(power, R.id.tvPrivate_Phone_limit));
        Screens.click(power.findViewById(R.id.btn_title_bar_right_btn));
        // The save finishes the screen once it is done.
        AppHost.await(power::isFinishing);
        // A different person asking about a call with this user gets the saved price of 18 in the
        // answer.
        assertTrue(Screens.call(Screens.person("问价的")[1], "/video/ready_private_phone", "called_uid", Screens.id(me))
                .contains("视频通话每分钟 18 金币"));
    }
}
