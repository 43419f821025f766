/*
 * Runs the caller's side of a private video call while waiting for the callee to answer. It plays
 * a looping dial tone, shows the callee, sends a chat text message announcing the call, and opens
 * a socket.io connection to learn the outcome. On connect it joins a public room and a private
 * chat room named from the callee and caller ids. A "phone start" event opens LivePlayActivity
 * with the event content. A "private phone deny" event shows the server message, posts an RXEntity
 * on RxEventBus and closes the screen. The cancel button or the back key calls cancelPrivatePhone
 * and closes the screen. onDestroy releases the sound, resets the audio and disconnects the
 * socket.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.constants.NetConstants;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.model.entity.RXEntity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.PrivatePhoneApi;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.ChatLoginHelper;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.RxEventBus;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.util.MD5Util;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请接听页，状态为等待页
 */
public class PrivateVideoWaitActivity extends BaseActivity {
    @BindView(R.id.swing_card) ImageView swingCard;
    @BindView(R.id.tv_nick) TextView tvNick;
    @BindView(R.id.tv_call_state) TextView tvCallState;
    @BindView(R.id.tipsText) TextView tvTipsText;
    /**
     * Callee uid from the "extra_head_uid" extra; it is used as the message recipient, in both
     * room ids and in the cancel request.
     */
    private String headUid;
    private io.socket.client.Socket socket;

    private SoundPool soundPool;
    private Ringtone ringtone;
    /**
     * Stream id returned by SoundPool.play, or -1 if starting playback threw.
     */
    private int streamId;

    /**
     * Sample id returned by load; the load-complete listener compares against it so that only this
     * sample starts the tone.
     */
    protected int soundId;
    private AudioManager audioManager;
    /**
     * The listeners are held in fields so that connectSocket registers the same instances; the
     * static handlers only log.
     */
    private io.socket.emitter.Emitter.Listener joinPrivateRoomListener =
        PrivateVideoWaitActivity::onJoinPrivateRoomResult;
    private io.socket.emitter.Emitter.Listener phoneStartListener =
        this::onPrivateMessage;
    private io.socket.emitter.Emitter.Listener joinRoomListener =
        PrivateVideoWaitActivity::onJoinRoomResult;
    private io.socket.emitter.Emitter.Listener privateDenyListener =
        this::onPrivateCallDenied;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_video_wait);
        ButterKnife.bind(this);

        headUid = getIntent().getStringExtra("extra_head_uid");

        // The bound views must exist before showCallerInfo, and connectSocket registers the answer
        // listeners before the invite message goes out.
        initSound();
        showCallerInfo();
        connectSocket();
        sendInviteMessage();
    }

    /**
     * 初始化拨号音
     */
    private void initSound() {
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        // One stream on the ring stream. Playback waits for the load-complete callback, because
        // SoundPool cannot play a sample that has not finished loading.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            // A status of 0 means the sample loaded successfully.
            if (status == 0 && sampleId == soundId) {
                streamId = playOutgoingSound();
            }
        });
        soundId = soundPool.load(this, R.raw.outgoing, 1);
    }

    /**
     * Builds two notices from the "extra_coin" extra; for example, a coin value of "30" replaces
     * "xx" with "30" in both. The message body carries the first notice, and the "privatePhoneMsg"
     * attribute carries the second, together with the caller's name, avatar and id.
     */
    private void sendInviteMessage() {
        ChatLoginHelper.loginChat();
        String content = "【系统提示】我给你打了直播电话，愿意支付您每分钟xx个金币 因您版本太低 无法接听 请升级版本".replace(
                "xx", getIntent().getStringExtra("extra_coin")
        );
        String event = "【系统提示】我给你打了直播电话，愿意支付您每分钟xx个金币 因您不在线 错过接听 请主动联系 约好时间 再打吧"
                .replace(
                        "xx", getIntent().getStringExtra("extra_coin")
                );
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setAttribute("userName", MoKaApplication.getInstance().getLoginUser().getNickname());
        message.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser().getHead_pic());
        message.setAttribute("objectId", MoKaApplication.getInstance().getLoginUser().getId());
        message.setAttribute("objectType", 10010);
        message.setAttribute("privatePhoneMsg", event);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(headUid);
        //把消息添加到本地
        EMConversation conversation =
            EMChatManager.getInstance()
                .getConversationByType( headUid,
                    EMConversation.EMConversationType.Chat);
        // Adding the message to the local conversation makes it appear in the caller's own chat
        // history alongside sending it.
        conversation.addMessage(message);
        //发送消息
        EMChatManager.getInstance().sendMessage( message,
            new EMCallBack() {
                @Override public void onSuccess() {

                }

                @Override public void onError(int i, String s) {

                }

                @Override public void onProgress(int i, String s) {

                }
            });
        CommonUtils.reportChatMessage(message);
    }

    private void showCallerInfo() {
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("extra_head_pic"),
            swingCard, GlobalModel.getInst().mDefaultCircleDisplayOptions);
        tvNick.setText(getIntent().getStringExtra("extra_nick_name"));
        // The "%coin%" placeholder in the layout's tip text is replaced with the coin amount
        // passed in the extras.
        tvTipsText.setText(tvTipsText.getText().toString().
            replace("%coin%", getIntent().getStringExtra("extra_coin")));
    }

    static void onJoinPrivateRoomResult(Object[] args) {
        Logger.logInfo("加入私密房间的返回-------------   " + args[0].toString());
    }

    /**
     * The extra keys must match the ones read in onCreate, showCallerInfo and sendInviteMessage.
     */
    public static Intent createIntent(Context context, String headUid, String headPic,
        String nickName, String coin) {
        Intent intent = new Intent(context, PrivateVideoWaitActivity.class);
        intent.putExtra("extra_head_uid", headUid);
        intent.putExtra("extra_head_pic", headPic);
        intent.putExtra("extra_nick_name", nickName);
        intent.putExtra("extra_coin", coin);
        return intent;
    }

    /**
     * 连接socket
     */
    private void connectSocket() {

        // A new socket is built only when there is none or the current one is not connected.
        if (socket == null || !socket.connected()) {
            try {
                socket = io.socket.client.IO.socket(NetConstants.getSocketUrl("https://room.api.example:4000/"));
                socket.on("connect_error",
                    PrivateVideoWaitActivity::onConnectError);
                socket.on("reconnect",
                    PrivateVideoWaitActivity::onReconnect);
                socket.connect();
                socket.on("connect",
                    this::onSocketConnected);
                socket.on("join a private room", joinPrivateRoomListener);
                socket.on("join a room", joinRoomListener);
                socket.on("private phone deny", privateDenyListener);
                socket.on("phone start", phoneStartListener);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    static void onConnectError(Object[] args) {
        Logger.logError("scokekt 连接失败 ");
    }

    static void onReconnect(Object[] args) {
        Logger.logError("Socket重连");
    }

    /**
     * Fires from the "connect" event; the room join messages can be sent only after the socket is
     * connected.
     */
    final void onSocketConnected(Object[] args) {
        joinRooms();
    }

    /**
     * Joins the public room of the callee, where the callee is both the live id and the host, and
     * the private chat room shared by callee and caller.
     */
    public void joinRooms() {
        socket.emit("join a room", buildLiveMessageJson(headUid, headUid, (MoKaApplication.getInstance().getLoginUser().getId())));
        socket.emit("join a private room", buildPrivateRoomJson(headUid, (MoKaApplication.getInstance()
                .getLoginUser()
                .getId())));
    }

    /**
     * 拼加入房间的 聊天室
     */
    private String buildPrivateRoomJson(String pid, String uid) {
        // For example, pid "12" and uid "34" produce {"roomId":"chat_12_34"}.
        JSONObject msg = new JSONObject();
        try {
            StringBuilder builder = new StringBuilder("chat_");
            builder.append(pid);
            builder.append("_");
            builder.append(uid);
            msg.put("roomId", builder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logInfo("加入房间发送的是  " + msg.toString());
        return msg.toString();
    }

    /**
     * 当拨打的人 进入直播间 跳直播间界面
     */
    final void onPrivateMessage(Object[] args) {
        Logger.logInfo("收到私聊 消息  +     " + (String) args[0]);
        JSONObject object = null;
        try {
            object = new JSONObject((String) args[0]);
            startActivity(LivePlayActivity.createPrivateIntent(this,
                    object.optString("content"), true));
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void onJoinRoomResult(Object[] args) {
        Logger.logInfo("加入房间的返回  " + (String) args[0]);
    }

    /**
     * The socket calls this off the UI thread, so the toast is posted through runOnUiThread. The
     * activity is removed from ActivityStack before the RXEntity carrying the server's "msg" is
     * posted. finish runs even when the payload does not parse.
     */
    final void onPrivateCallDenied(Object[] args) {
        Logger.logInfo("私密拒绝的接受  " + (String) args[0]);
        try {
            JSONObject serverMessage = new JSONObject((String) args[0]);
            runOnUiThread(() -> showServerMessage(serverMessage));
            RXEntity callState = new RXEntity();
            callState.setDoAction("private_phone_show_dialog");
            callState.setRxDataType("1");
            callState.setVlaue(serverMessage.getString("msg"));
            ActivityStack.getInstance().removeActivity(this);
            RxEventBus.getInstance().post(callState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();
    }

    static void showServerMessage(JSONObject msg) {
        ToastUtils.showToast(msg.optString("msg"));
    }

    /**
     * 构建加入直播间发送的json
     */
    private String buildLiveMessageJson(String liveId, String host, String uid) {
        Gson gson = new Gson();
        User user = MoKaApplication.getInstance().getLoginUser();
        StringBuilder publicRoom = new StringBuilder("public_");
        publicRoom.append(liveId);
        LiveMessage msg = new LiveMessage();
        msg.setRoomId(publicRoom.toString());
        msg.setHost(host);
        msg.setUid(uid);
        msg.setRoomId(publicRoom.toString());
        msg.setSecret(MD5Util.MD5("ROOM_SECRET_KEY" + uid));
        msg.setType("4");
        msg.setContent("加入房间");
        msg.setMember(user.getMember());
        msg.setNickName(user.getNickname());
        return gson.toJson(msg);
    }

    /**
     * The socket is disconnected and set to null, so a later connectSocket would build a new one.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null)
            soundPool.release();
        if (ringtone != null&&ringtone.isPlaying())
            ringtone.stop();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        socket.off("join a private room");
        socket.off("join a room");
        socket.off("phone start");
        socket.disconnect();
        socket = null;
    }

    /**
     * 点击取消拨打电话
     */
    @OnClick({ R.id.btn_refuse_call }) public void cancleVideo() {
        // Asks the server to cancel the call to the callee; the screen closes on completion or on
        // error, and the error text is shown as a toast.
        rxManager.add(RequestFactory.create(PrivatePhoneApi.class)
                .cancelPrivatePhone(headUid)
                .compose(new SchedulerTransformer())
                .subscribe(new ApiSubscriber() {
                    @Override public void onError(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                        PrivateVideoWaitActivity.this.finish();
                    }

                    @Override public void onCompleted() {
                        super.onCompleted();
                        PrivateVideoWaitActivity.this.finish();
                    }
                })
        );
    }

    /**
     * Switches to ringtone mode with the speakerphone off, then plays the loaded sample. Returns
     * -1 if anything throws, so callers can tell that no stream started.
     */
    protected int playOutgoingSound() {
        int playingStreamId = -1;
        try {
            float audioMaxVolume =
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            float volumeCurrent =
                    audioManager.getStreamVolume(AudioManager.STREAM_RING);
            float volume = volumeCurrent / audioMaxVolume;
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(false);
            // Plays at half volume on both channels with priority 1, a loop value of -1 (repeat
            // until stopped) and normal rate; releasing the pool in onDestroy ends it.
            playingStreamId = soundPool.play(soundId, 0.5f, 0.5f, 1, -1, 1f);
        } catch (Exception ignored) {

        }
        return playingStreamId;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels the call the same way as the cancel button, instead of only closing
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancleVideo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
