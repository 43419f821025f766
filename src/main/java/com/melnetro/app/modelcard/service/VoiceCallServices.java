/*
 * Foreground service that drives a voice call on top of CallBaseServices. Each start registers an
 * SDK call-state listener and shows the call window. For an outgoing call it dials and loops the
 * ringback tone after a short delay; for an incoming call it plays the default ringtone. It also
 * registers a receiver for taps on its notification and goes foreground. The listener reacts to
 * ACCEPTED by stopping the tones, recording the start time, starting a per-second timer and
 * posting an event. It reacts to DISCONNNECTED by mapping the error to a callingState and stopping
 * the service. onDestroy then tears down the windows, writes the voice call record from
 * callingState, ends the call and resets the float window's shared state.
 */
package com.melnetro.app.modelcard.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.hxactivity.CallActivity;
import com.melnetro.app.modelcard.util.CallWindowUtil;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.RxEventBus;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.melnetro.app.modelcard.widget.FloatWindowBigView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音通话services
 */
public class VoiceCallServices extends CallBaseServices {


    /**
     * Used to delay the ringback by 300 ms and to run window changes posted from the timer thread.
     */
    private Handler handler = new Handler();

    protected EMCallStateChangeListener callStateListener;
    private CallReceiver callReceiver;

    /**
     * Created on the first ACCEPTED state and cancelled in onDestroy.
     */
    private Timer timer;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent carries no call data, so the start ends without dialing or
        // ringing.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Must run first: it sets audioManager, username and isIncomingCall, which every step
        // below reads.
        int resule = super.onStartCommand(intent, flags, startId);
        // Registered before makeVoiceCall so that state changes caused by dialing reach the
        // listener.
        registerCallStateListener();
        CallWindowUtil.showCallWindow(MoKaApplication.getInstance());
        if (!isIncomingCall) {
            startOutgoingCall();
        } else {
            startIncomingRing();
        }

        // 点击通知时发送广播，显示全屏的View
        Intent broadIntent = new Intent();
        broadIntent.setAction("ACTION_SHOWBIGVIEW");
        // Tapping the notification broadcasts "ACTION_SHOWBIGVIEW", which the CallReceiver
        // registered below handles.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, broadIntent, 0);

        //注册广播，广播名字
        callReceiver = new CallReceiver();
        IntentFilter filter = new IntentFilter("ACTION_SHOWBIGVIEW");
        registerReceiver(callReceiver, filter);

        Notification notification = new Notification.Builder(getApplicationContext())
                .setContentText("语音通话").setContentTitle("MOKA通话")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis()).build();

        // Keeps the service in the foreground with this notification. onDestroy removes it with
        // stopForeground(true).
        startForeground(0x1101, notification);
        return resule;
    }

    private void startOutgoingCall() {
        // A single-stream pool on STREAM_RING. load is asynchronous, and the 300 ms delay below
        // gives the sample time to load before it is played.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        outgoingSoundId = soundPool.load(this, R.raw.outgoing, 1);
        handler.postDelayed(new Runnable() {
            public void run() {
                playRingbackDelayed();
            }
        }, 300);

        try {
            // 拨打语音通话
            EMChatManager.getInstance().makeVoiceCall(username);
        } catch (final EMServiceNotReadyException e) {
            e.printStackTrace();
            // When the SDK is not connected, the "not yet connected" string is shown as a toast on
            // the main thread. The service keeps running.
            rx.Observable<String> notConnectedNotice = rx.Observable.just(getResources().getString(R.string.Is_not_yet_connected_to_the_server));
            notConnectedNotice.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<String>() {
                        @Override
                        public void call(String item) {

                            ToastUtils.showToast(item);
                        }
                    });


        }
    }

    final void playRingbackDelayed() {
        // Stores the stream id so ACCEPTED can stop this loop.
        ringbackStreamId = startRingback();
    }


    private void startIncomingRing() {

        // The default ringtone plays through the speaker in ringtone mode. It is kept in the field
        // so ACCEPTED and onDestroy can stop it.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        ringtone = RingtoneManager.getRingtone(this, uri);
        ringtone.play();
    }

    void registerCallStateListener() {
        callStateListener = new EMCallStateChangeListener() {

            final void handleCallState(CallState callState, CallError error) {
                Logger.log("服务i里面　　callState" + callState + "         " + error);
                switch (callState) {

                    case CONNECTING: // 正在连接对方
                        Logger.log("服务i里面　　正在连接对方");
                        break;
                    case CONNECTED: // 双方已经建立连接
                        Logger.log("服务i里面　　双方已经建立连接");
                        break;

                    case ACCEPTED: // 电话接通成功
                        Logger.log(" 服务i里面  电话接通成功");
                        //启动定时器相关
                        if (timer == null) {
                            // Created only once per service. The task runs immediately and then
                            // every 1000 ms.
                            timer = new Timer();
                            timer.scheduleAtFixedRate(new TimeUpdateTask(), 0, 1000);
                        }

                        try {
                            // Stops whichever tone this call started, the outgoing loop or the
                            // incoming ringtone.
                            if (soundPool != null)
                                soundPool.stop(ringbackStreamId);
                            if (ringtone != null)
                                ringtone.stop();
                        } catch (Exception e) {
                        }
                        // Moves audio back to the earpiece in communication mode for the
                        // conversation.
                        if (audioManager.isSpeakerphoneOn()) {
                            resetAudioRoute();
                        }
                        // Wall-clock milliseconds, shared with the float window and later used for
                        // the duration in the call record.
                        callStartTime = System.currentTimeMillis();
                        FloatWindowBigView.connectTime = callStartTime;
                        callingState = CallActivity.CallingState.NORMAL;
                        FloatWindowBigView.callingState = CallActivity.CallingState.NORMAL;

                        // Tells subscribers that the call was answered.
                        RxEventBus.getInstance().post(new StatusEvent("update_status", String.valueOf("accepted")));


                        break;

                    case DISCONNNECTED:// 电话断了

                        Logger.log("服务i里面  电话断了");

                        // Maps the end reason to the record text: REJECTED gives BEREFUESD,
                        // ERROR_INAVAILABLE gives OFFLINE, ERROR_BUSY gives BUSY and
                        // ERROR_NORESPONSE gives NORESPONSE. ERROR_TRANSPORT leaves callingState
                        // as it was. Otherwise an unanswered incoming call becomes UNANSWERED, and
                        // an unanswered outgoing call becomes CANCED.
                        if (error == CallError.REJECTED) {
                            callingState = CallActivity.CallingState.BEREFUESD;
                        } else if (error == CallError.ERROR_TRANSPORT) {
                        } else if (error == CallError.ERROR_INAVAILABLE) {
                            callingState = CallActivity.CallingState.OFFLINE;
                        } else if (error == CallError.ERROR_BUSY) {
                            callingState = CallActivity.CallingState.BUSY;
                        } else if (error == CallError.ERROR_NORESPONSE) {
                            callingState = CallActivity.CallingState.NORESPONSE;
                        } else if (!FloatWindowBigView.answered) {
                            if (isIncomingCall) {
                                callingState = CallActivity.CallingState.UNANSWERED;

                            } else {
                                // An outgoing call that already reached NORMAL keeps it, so its
                                // record still shows the duration.
                                if (callingState != CallActivity.CallingState.NORMAL) {
                                    callingState = CallActivity.CallingState.CANCED;
                                }
                            }

                        } else {
                            // A call the float window marked as answered is recorded as NORMAL
                            // with its duration.
                            callingState = CallActivity.CallingState.NORMAL;
                        }
                        // Ends the service. Its onDestroy writes the call record from the
                        // callingState chosen above.
                        stopSelf();
                        break;


                    default:
                        break;
                }
            }

            @Override
            public void onCallStateChanged(final CallState callState, final CallError error) {
                handleCallState(callState, error);
            }
        };
        // Added to the SDK singleton. onDestroy removes it so that later calls do not reach this
        // service.
        EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callReceiver);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Removes and then hides the call window on the application context.
        CallWindowUtil.removeCallWindow(MoKaApplication.getInstance());

        CallWindowUtil.hideCallWindow(MoKaApplication.getInstance());

        // The record is written before endCall with type 0, meaning a voice call.
        saveCallRecordMessage(0);
        this.stopForeground(true);
        EMChatManager.getInstance().endCall();
        if (callStateListener != null) {
            EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
        }
        // Clears the float window's shared statics so the next call starts fresh.
        FloatWindowBigView.resetState();
    }


    /**
     * 广播监听者
     */
    class CallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action this receiver was registered for is handled.
            if (intent.getAction().equals("ACTION_SHOWBIGVIEW")) {

                CallWindowUtil.showCallWindow(MoKaApplication.getInstance());

                CallWindowUtil.hideCallWindow(MoKaApplication.getInstance());

            }
        }
    }


    /**
     * 更新时间定时任务
     */
    class TimeUpdateTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread every second. Window changes are posted to the handler,
            // which was created on the main thread with the service, because views must be changed
            // there. The small window shows only while the call window is closed.
            RxEventBus.getInstance().post(new StatusEvent("update_time", String.valueOf(callStartTime)));
            if (!CallWindowUtil.isCallWindowShowing() && !CallWindowUtil.isFloatWindowShowing()) {
                handler.post(() -> showFloatWindow());
            } else {
                // The float window is hidden only when both windows are showing. When just one is
                // showing, nothing changes.
                if (CallWindowUtil.isCallWindowShowing() && CallWindowUtil.isFloatWindowShowing()) {
                    handler.post(() -> hideFloatWindow());

                }
            }
        }

        /**
         * 显示悬浮窗
         */
        final void showFloatWindow() {
            CallWindowUtil.showFloatWindow(getApplicationContext());


        }

        /**
         * 隐藏悬浮框
         */
        final void hideFloatWindow() {
            CallWindowUtil.hideFloatWindow(getApplicationContext());


        }


    }

    /**
     * 状态事件变化 发布事件
     */
    public static class StatusEvent {
        /**
         * In this file name is either "update_status" or "update_time", and value is its payload:
         * "accepted" or the start time in milliseconds.
         */
        String name;
        String value;

        public StatusEvent(String name, String value) {
            this.name = name;
            this.value = value;

        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

    }


}
