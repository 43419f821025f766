/*
 * Runs the shared half of a voice call as a start-only service. Each start fetches the
 * AudioManager and warns if the overlay permission is missing. It then flags the chat SDK as in a
 * voice call, reads the peer's username and the call direction from the intent, and loads the
 * peer's nickname and avatar asynchronously. Subclasses create the sound pool and ringtone and
 * update callingState and callStartTime. This class uses them to loop the ringback tone and, when
 * the call ends, to write a call record text message into the local chat store. onDestroy releases
 * the sounds and puts the audio mode back to normal with the microphone unmuted.
 */
package com.melnetro.app.modelcard.service;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.hxactivity.CallActivity;
import com.melnetro.app.modelcard.model.entity.SimplleUserInfo;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.widget.FloatWindowBigView;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 服务基类
 */
public class CallBaseServices extends Service {
    /**
     * 昵称
     */
    protected String nickname;
    /**
     * 用户名
     */
    protected String username;
    /**
     * Assigned on every onStartCommand by initAudioManager. onDestroy and startRingback
     * dereference it, so they rely on at least one start having run.
     */
    protected AudioManager audioManager;
    /**
     * 是否来电
     */
    protected boolean isIncomingCall;
    /**
     * 通话开始时间
     */
    protected long callStartTime;
    /**
     * 头像
     */
    protected String headPic;
    /**
     * Created by a subclass. This class only plays sounds from it and releases it in onDestroy.
     */
    protected SoundPool soundPool;
    protected int outgoingSoundId;
    /**
     * Holds the stream id returned by startRingback so the looping tone can be stopped later. It
     * is -1 when playing threw.
     */
    protected int ringbackStreamId;
    /**
     * Stopped in onDestroy only if it is still playing.
     */
    protected Ringtone ringtone;

    /**
     * 通话状态
     */
    protected CallActivity.CallingState callingState = CallActivity.CallingState.CANCED;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs even for a null intent, so audioManager is set before onDestroy can use it.
        initAudioManager();
        if (intent != null) {
            handleStartIntent(intent);
        }
        // Keeps the platform's default restart mode for the service.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleStartIntent(Intent intent) {
        // A missing permission only produces a warning. The call setup below continues either way.
        if (!isOverlayPermissionGranted(this)) {
            try {
                // Any exception while taking the top activity or showing the dialog falls through
                // to the Toast below.
                Activity activity = ActivityStack.getInstance().getActivities().peek();

                new MokaDialogBuilder(activity)
                        .setMessage("语音通话，请开启悬浮窗权限")
                        .setPositiveButton("确定", null)

                        .show();
            } catch (Exception e) {

                Toast.makeText(this, "请到应用—>设置 开启悬浮窗权限", Toast.LENGTH_LONG).show();
            }
        }
        // A global flag on the SDK helper singleton. Other code can read it to learn that a voice
        // call is active.
        HXSDKHelper.getInstance().isVoiceCalling = true;
        username = intent.getStringExtra("username");
        // The extra is named "isComingCall". A missing extra defaults to false, which means an
        // outgoing call.
        isIncomingCall = intent.getBooleanExtra("isComingCall", false);
        // Copies the call direction into the float window's shared static state.
        FloatWindowBigView.callIdle = isIncomingCall;
        // Asynchronous. nickname and headPic stay null until the response arrives, so an early
        // call record can lack the avatar.
        loadUserInfo(username);
    }

    private void initAudioManager() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null makes the service start-only; it cannot be bound.
        return null;
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) through reflection. It returns true only when
     * the mode equals MODE_ALLOWED. A missing service, a missing method or any exception yields
     * false.
     */
    public static boolean isOverlayPermissionGranted(Context context) {
        boolean granted = false;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class appOpsClass = object.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            // getMethod throws NoSuchMethodException instead of returning null. The catch below
            // turns that into false.
            Method method = appOpsClass.getMethod("checkOp", paramTypes);
            if (method == null) {
                return false;
            }
            // 24 为悬浮窗 (SYSTEM_ALERT_WINDOW) 的 op
            Object[] args = new Object[3];
            args[0] = 24;
            // Outside a binder transaction this is the calling process's own uid.
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            // checkOp returns a boxed int, which is unboxed here before the comparison.
            int mode = (Integer) method.invoke(object, args);
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception ex) {

        }
        return granted;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        // Runs whatever the subclass did, so every call ends in normal mode with the microphone
        // unmuted.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
    }

    /**
     * Switches audio to ringtone mode on the earpiece and plays outgoingSoundId at 0.3 on both
     * channels, priority 1, rate 1. It returns SoundPool's stream id, or -1 if anything threw, for
     * example when soundPool is still null.
     */
    protected int startRingback() {
        int id = -1;
        try {

            float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            float streamVolumeCurrent = audioManager.getStreamVolume(
                    AudioManager.STREAM_RING);
            float volume = streamVolumeCurrent / streamVolumeMax;
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(false);
            // A loop count of -1 repeats the tone until it is stopped with the returned stream id.
            id = soundPool.play(outgoingSoundId, 0.3f, 0.3f, 1, -1, 1f);
        } catch (Exception e) {

        }
        return id;
    }

    /**
     * Builds a text message whose direction follows the call: sent to username when this side
     * dialed, received from username when this side was called. The body text is chosen by
     * callingState. It is marked as a voice call when callType is 0 and as a video call otherwise,
     * given a random UUID as its id, and saved to the SDK's local store.
     */
    protected void saveCallRecordMessage(int callType) {
        EMMessage message;
        if (!isIncomingCall) {// 挂断电话时不是接听方
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setReceipt(username);
        } else { // 挂断电话时是接听方
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(username);
        }

        String messageStr = null;
        String callDuration = getResources().getString(R.string.call_duration);
        String vidio_refused = getResources().getString(R.string.Refused);
        String vidio_beRefused = getResources().getString(R.string.The_other_party_has_refused_to);
        String vidio_outtime = getResources().getString(R.string.The_other_is_not_online);
        String vidio_busy = getResources().getString(R.string.The_other_is_on_the_phone);
        String vidio_no_response = getResources().getString(R.string.The_other_party_did_not_answer);
        String vidio_no_response_receive = getResources().getString(R.string.did_not_answer);
        String vidio_no_response_cancled = getResources().getString(R.string.Has_been_cancelled);

        TextMessageBody txtBody = null;
        switch (callingState) {
            case NORMAL:
                // Appends the duration that TimeFormatUtil derives from callStartTime, passed as
                // milliseconds in a string.
                messageStr = callDuration + TimeFormatUtil.getDurtionChatTime(String.valueOf(callStartTime));
                txtBody = new TextMessageBody(messageStr);
                break;
            case REFUESD:
                messageStr = vidio_refused;
                txtBody = new TextMessageBody(messageStr);
                break;
            case CANCED:
                messageStr = vidio_no_response_cancled;
                txtBody = new TextMessageBody(messageStr);
                break;
            case BEREFUESD:
                messageStr = vidio_beRefused;
                txtBody = new TextMessageBody(messageStr);
                break;
            case OFFLINE:
                messageStr = vidio_outtime;
                txtBody = new TextMessageBody(messageStr);
                break;
            case BUSY:
                messageStr = vidio_busy;
                txtBody = new TextMessageBody(messageStr);
                break;
            case NORESPONSE:
                messageStr = vidio_no_response;
                txtBody = new TextMessageBody(messageStr);
                break;
            case UNANSWERED:
                messageStr = vidio_no_response_receive;
                txtBody = new TextMessageBody(messageStr);
                break;


            // Any state not listed gets the same text as CANCED.
            default:
                messageStr = vidio_no_response_cancled;
                txtBody = new TextMessageBody(messageStr);
                break;


        }
        // 设置通话消息
        if (callType == 0) {
            // Only 0 means voice. Every other value marks the record as a video call.
            message.setAttribute("is_voice_call", true);
        } else {
            message.setAttribute("is_video_call", true);
        }

        try {
            if (isIncomingCall) {
                // Only received records carry the peer's avatar. It may be null if loadUserInfo
                // has not returned yet.
                message.setAttribute("headerURL", headPic);
            }
        } catch (Exception e) {
        }


        // 添加消息内容
        message.addBody(txtBody);

        // 设置通话的可以为随机vlaue
        message.setMsgId(UUID.randomUUID().toString());
        // 存入db
        EMChatManager.getInstance().saveMessage(message, false);
    }


    /**
     * 获取通话对方的信息 nickname headPic
     */
    public void loadUserInfo(String userName) {
        // Only onSuccess is overridden here. Other outcomes are left to ResponseCallback's own
        // handling.
        RequestFactory.create(UserApi.class)
                .getSimpleUserInfo(userName)
                .compose(new SchedulerTransformer<>())
                .subscribe(new ResponseCallback<SimplleUserInfo>() {
                    @Override
                    public void onSuccess(SimplleUserInfo simplleUserInfo) {
                        applyUserInfo(simplleUserInfo);
                    }


                    public void applyUserInfo(SimplleUserInfo simplleUserInfo) {
                        // Fills this service's fields, which the call record uses, and the float
                        // window's statics, which the floating UI reads.
                        nickname = simplleUserInfo.getNickname();
                        headPic = simplleUserInfo.getHead_pic();
                        FloatWindowBigView.avatarUrl = headPic;
                        FloatWindowBigView.nickName = nickname;
                    }


                });
    }

    /**
     * Moves playback from the speakerphone to the earpiece and sets MODE_IN_COMMUNICATION.
     * Exceptions are printed and otherwise ignored.
     */
    protected void resetAudioRoute() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                /* 由扬声器播放转为听筒 */
                    audioManager.setSpeakerphoneOn(false);
                }

                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
