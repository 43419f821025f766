/*
 * Drives one anchor's whole path to going live through the app's real screens under Robolectric,
 * with the Screens helpers doing the taps and AppHost doing the waits. The server starts once for
 * the class, and each test's screens are closed after it. The test runs in order: a go-live
 * attempt is refused, the anchor is qualified from settings, CreateLiveActivity starts
 * LiveRecorderActivity, and a chat line reaches a socket.io client in the live's room. A second
 * person's request then opens a private recorder. Later steps depend on the account state and
 * screens built by earlier ones.
 */
package com.melnetro.app.modelcard.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnetro.app.modelcard.AppHost;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CreateLiveActivity;
import com.melnetro.app.modelcard.activity.LiveQualificationActivity;
import com.melnetro.app.modelcard.activity.LiveRecorderActivity;
import com.melnetro.app.modelcard.activity.SettingActivity;
import com.melnetro.app.modelcard.constants.NetConstants;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Going live (job 39): the anchor qualification, CreateLiveActivity, LiveRecorderActivity, its chat and a private video it accepts. */
@RunWith(RobolectricTestRunner.class)
public class GoingLiveJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for all tests of the class. Screens.call builds every route on the same
        // AppHost.server() value.
        AppHost.server();
    }

    @After
    public void close() {
        // Pauses, stops and destroys every activity opened through Screens.open, so a screen from
        // this test cannot react to the next one.
        Screens.closeAll();
    }

    static String text(Activity screen, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The live list's "go live" button (the header's, or the empty list's). */
    static void goLive() {
        // Screens.tab opens a fresh MainActivity on each call, so each goLive uses a new main
        // window.
        View list = Screens.tab(0).getView();
        View live = list.findViewById(R.id.btn_live);
        // The list loads asynchronously. Either the header button or the empty-state layout must
        // show before there is anything to click.
        AppHost.await(() -> live.getVisibility() == View.VISIBLE || list.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        // Falls back to the empty state's create button when the header button is hidden.
        Screens.click(live.getVisibility() == View.VISIBLE ? live : list.findViewById(R.id.tv_create_video));
    }

    @Test
    public void qualifiedAnchorGoesLiveAndTakesAViewersPrivateVideo() throws Exception {
        // Must come before the recorder opens, so that it finds a camera at index 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // the device has a camera
        Screens.logIn("新主播");
        goLive();
        // A freshly registered user is not yet qualified, so the button only raises this toast and
        // starts no screen.
        AppHost.await(() -> "对不起，您不能发起直播".equals(ShadowToast.getTextOfLatestToast()));

        Activity settings = Screens.open(new Intent(AppHost.app(), SettingActivity.class));
        Screens.click(settings.findViewById(R.id.ll_author_renzheng));
        Activity auth = Screens.open(Screens.next(LiveQualificationActivity.class));
        AppHost.await(() -> "尚未认证".equals(text(auth, R.id.mTvStatus)));
        assertEquals("申请认证", text(auth, R.id.mTvCommit));
        // The status is read before and after the commit, which proves the click, not an earlier
        // state, qualified the user.
        Screens.click(auth.findViewById(R.id.mTvCommit));
        AppHost.await(() -> "认证成功".equals(text(auth, R.id.mTvStatus)));

        goLive();
        // Screens.next skips any starts made before this one, such as the qualification screen's.
        Activity create = Screens.open(Screens.next(CreateLiveActivity.class));
        assertEquals("直播标题", text(create, R.id.tv_tilte_tips));
        ((EditText) create.findViewById(R.id.ed_live_name)).setText("夜景人像");
        Screens.click(create.findViewById(R.id.btn_live));
        Intent live = Screens.next(LiveRecorderActivity.class);
        LiveRecorderActivity recorder = (LiveRecorderActivity) Screens.open(live);
        // Starting the recorder must also finish the create screen.
        assertTrue(create.isFinishing());
        assertEquals("夜景人像", text(recorder, R.id.tv_title));
        // The recording toggle is pressed only once streaming began.
        AppHost.await(() -> recorder.findViewById(R.id.toggleRecording_button).isPressed()); // streaming
        // The stream id is the first quoted run of digits after "id" in the publish URL extra.
        String stream = Screens.firstId(live.getStringExtra("pub_url"));
        // Checked with a different person's session, so the title is read from the server, not
        // from the anchor's own screen.
        assertTrue(Screens.call(Screens.person("路人")[1], "/video/getStream", "stream_id", stream).contains("\"zhibo_title\":\"夜景人像\""));

        // Socket callbacks add from socket.io's threads while await reads on the test thread,
        // hence a copy-on-write list.
        List<String> heard = new CopyOnWriteArrayList<>(); // a viewer's phone in the room
        Socket viewerPhone = IO.socket(NetConstants.getSocketUrl("https://room.api.example:4000/"));
        viewerPhone.on("join a room", args -> heard.add((String) args[0]));
        viewerPhone.on("public msg", args -> heard.add((String) args[0]));
        // Joins only after connecting. The room name is "chat_" plus the stream id, the room the
        // recorder's chat uses.
        viewerPhone.on("connect", args -> viewerPhone.emit("join a room", "{\"roomId\":\"chat_" + stream + "\"}"));
        viewerPhone.connect();
        // Any event counts, because the join's own echo is the first thing expected.
        AppHost.await(() -> !heard.isEmpty()); // joined
        // Installed before the chat icon is tapped, so the showSoftInput that tap causes shrinks
        // the visible frame by 200 px.
        Screens.keyboard(recorder, 200);
        Screens.click(recorder.findViewById(R.id.iv_chat)); // the keyboard opens, the input bar above it
        ((EditText) recorder.findViewById(R.id.ed_input)).setText("欢迎来看");
        Screens.click(recorder.findViewById(R.id.tv_send));
        AppHost.await(() -> heard.toString().contains("\"content\":\"欢迎来看\""));
        viewerPhone.disconnect();
        // Checked while the keyboard is still up, before the back key closes it.
        Screens.aboveKeyboard(recorder, recorder.findViewById(R.id.tv_send));
        recorder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the bar and the keyboard close

        String viewer = Screens.person("想私聊的")[1];
        // The viewer gets 100 coins before asking, since the request goes through the server as
        // that viewer.
        Screens.fund(viewer, 100);
        Screens.call(viewer, "/video/applyPrivate", "stream_id", stream);
        Screens.click(Screens.dialog("想私聊的 申请一对一私密视频").findViewById(R.id.tv_ok)); // 同意
        Intent privateLive = Screens.next(LiveRecorderActivity.class);
        // Accepting starts a second recorder, marked private by this extra, rather than reusing
        // the first.
        assertTrue(privateLive.getBooleanExtra("extra_is_private", false));
        LiveRecorderActivity inPrivate = (LiveRecorderActivity) Screens.open(privateLive);
        assertEquals("私密直播", text(inPrivate, R.id.tv_title));
    }
}
