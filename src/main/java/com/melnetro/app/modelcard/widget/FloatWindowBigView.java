/*
 * Expanded floating call panel. Static fields hold call data shared by every instance: peer avatar
 * and nickname, connect time, answered flag and calling state. Two subscriptions deliver every
 * VoiceCallServices.StatusEvent on the main thread to BigViewStateAction and BigViewAction. They
 * are made in the constructor, dropped on detach and remade on reattach. Buttons refuse, answer or
 * end the call through EMChatManager, toggle mute and speaker on the AudioManager, or swap the
 * panel for the call activity. resetState clears the shared fields.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMNetworkUnconnectedException;
import com.easemob.exceptions.EMNoActiveCallException;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.hxactivity.CallActivity.CallingState;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.service.VoiceCallServices;
import com.melnetro.app.modelcard.util.CallWindowUtil;
import com.melnetro.app.modelcard.util.RxEventBus;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

public class FloatWindowBigView extends LinearLayout implements View.OnClickListener {

    /**
     * Copied from MoKaApplication each time initViews runs, and zeroed by resetState.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static String avatarUrl;
    public static String nickName;
    public static long connectTime;
    public static boolean answered;
    /**
     * Starts as CANCED. onStatusUpdate sets NORMAL on acceptance and the refuse button sets
     * REFUESD. A NORMAL value seen by initViews restores the in-call layout.
     */
    public static CallingState callingState = CallingState.CANCED;
    /**
     * Not cleared by resetState. initViews uses it to choose between hiding the voice controls and
     * showing the waiting-for-answer layout.
     */
    public static boolean callIdle;

    private Context hostContext;
    private AudioManager audioManager;
    /**
     * Both subscriptions are set together in bindCallEvents and cleared together on detach, which
     * is why onAttachedToWindow checks only stateSubscription.
     */
    private rx.Subscription stateSubscription;
    private rx.Subscription actionSubscription;

    private LinearLayout voiceControlLayout;
    private ImageView muteButton;
    private ImageView handsfreeButton;
    private ImageView swingCardImage;
    private TextView nickText;
    private TextView connectTimeText;
    private TextView callStateText;
    private LinearLayout incomingCallLayout;
    private Button refuseButton;
    private Button answerButton;
    private Button hangupButton;

    public FloatWindowBigView(Context context) {
        super(context);
        this.hostContext = context;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        initViews();
        bindCallEvents();
    }

    private void bindCallEvents() {
        // Both subscriptions observe the same event type on the main thread, so each StatusEvent
        // reaches both actions, and each action runs on the UI thread.
        stateSubscription = RxEventBus.getInstance().observeEvent(VoiceCallServices.StatusEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(BigViewStateAction.of(FloatWindowBigView.this));
        actionSubscription = RxEventBus.getInstance().observeEvent(VoiceCallServices.StatusEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(BigViewAction.of(FloatWindowBigView.this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already subscribed, so this only rebinds after onDetachedFromWindow
        // cleared the fields. The check avoids a second pair of subscriptions on first attach.
        if (stateSubscription == null) {
            bindCallEvents();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing stops events from reaching a panel that is out of its window. Setting the
        // fields to null lets onAttachedToWindow rebind.
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
            stateSubscription = null;
        }
        if (actionSubscription != null) {
            actionSubscription.unsubscribe();
            actionSubscription = null;
        }
    }

    final void onTimeUpdate(VoiceCallServices.StatusEvent timeEvent) {
        // Acts only on update_time events, formatting the value string as a call duration. It also
        // redraws the peer info, in case avatarUrl or nickName were set after construction.
        if (timeEvent.getName().equals("update_time") && null != connectTimeText) {
            connectTimeText.setText(TimeFormatUtil.getDurtionChatTime(timeEvent.getValue()));
            refreshUserInfo();
        }
    }

    final void onStatusUpdate(VoiceCallServices.StatusEvent statusEvent) {
        // Only an update_status event whose value is accepted switches the panel to the in-call
        // layout and turns the speaker off. Other statuses are ignored here.
        if (statusEvent.getName().equals("update_status") && "accepted".equals(statusEvent.getValue())) {
            handsfreeButton.setImageResource(R.drawable.icon_speaker_normal);
            String inCallText = getResources().getString(R.string.In_the_call);
            callStateText.setText(inCallText);
            callingState = CallingState.NORMAL;
            incomingCallLayout.setVisibility(View.INVISIBLE);
            hangupButton.setVisibility(View.VISIBLE);
            voiceControlLayout.setVisibility(View.VISIBLE);
            disableSpeaker();
            if (null != connectTimeText) {
                connectTimeText.setVisibility(View.VISIBLE);
                if (connectTime > 0) {
                    // connectTime is turned into a string for the formatter. A zero, as after
                    // resetState, leaves the view's existing text.
                    connectTimeText.setText(TimeFormatUtil.getDurtionChatTime(connectTime + ""));
                }
            }
        }
    }

    private void initViews() {
        // The views must exist before refreshUserInfo and the state checks below set their text
        // and visibility.
        LayoutInflater.from(hostContext).inflate(R.layout.voice_call_big, this);
        voiceControlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
        incomingCallLayout = (LinearLayout) findViewById(R.id.ll_coming_call);
        screenWidth = MoKaApplication.screenWidth;
        screenHeight = MoKaApplication.screenHeight;
        muteButton = (ImageView) findViewById(R.id.iv_mute);
        muteButton.setOnClickListener(this);
        handsfreeButton = (ImageView) findViewById(R.id.iv_handsfree);
        handsfreeButton.setOnClickListener(this);
        swingCardImage = (ImageView) findViewById(R.id.swing_card);
        nickText = (TextView) findViewById(R.id.tv_nick);
        connectTimeText = (TextView) findViewById(R.id.connettime);
        callStateText = (TextView) findViewById(R.id.tv_call_state);
        findViewById(R.id.app_float).setOnClickListener(this);
        refuseButton = (Button) findViewById(R.id.btn_refuse_call);
        answerButton = (Button) findViewById(R.id.btn_answer_call);
        hangupButton = (Button) findViewById(R.id.btn_hangup_call);
        hangupButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        refreshUserInfo();
        // The icons start from the AudioManager's current mute and speaker state rather than a
        // default, so they match a call already in progress.
        if (audioManager.isMicrophoneMute()) {
            muteButton.setImageResource(R.drawable.icon_mute_on);
        } else {
            muteButton.setImageResource(R.drawable.icon_mute_normal);
        }
        if (audioManager.isSpeakerphoneOn()) {
            handsfreeButton.setImageResource(R.drawable.icon_speaker_on);
        } else {
            handsfreeButton.setImageResource(R.drawable.icon_speaker_normal);
        }
        // The callIdle branch runs first, and the NORMAL check after it overrides either result.
        // So a call already in the NORMAL state always ends with the in-call layout.
        if (callIdle) {
            voiceControlLayout.setVisibility(View.INVISIBLE);
        } else {
            //回拨电话
            String waitingText = "等待对方接听";
            callStateText.setText(waitingText);
            incomingCallLayout.setVisibility(View.INVISIBLE);
            hangupButton.setVisibility(View.VISIBLE);
        }

        if (null != callingState && callingState == CallingState.NORMAL) {
            String inCallText = getResources().getString(R.string.In_the_call);
            callStateText.setText(inCallText);
            callingState = CallingState.NORMAL;
            incomingCallLayout.setVisibility(View.INVISIBLE);
            hangupButton.setVisibility(View.VISIBLE);
            voiceControlLayout.setVisibility(View.VISIBLE);
            connectTimeText.setVisibility(View.VISIBLE);
            if (connectTime > 0) {
                connectTimeText.setText(TimeFormatUtil.getDurtionChatTime(connectTime + ""));
            }
        }

    }

    private void refreshUserInfo() {
        // Each field is applied only when StringUtils.isNonEmpty accepts it, so a missing avatar
        // or nickname keeps the current image or text.
        if (StringUtils.isNonEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, swingCardImage, GlobalModel.getInst().mDefaultCircleDisplayOptions);
        }
        if (StringUtils.isNonEmpty(nickName)) {
            nickText.setText(nickName);
        }
    }

    @Override
    public void onClick(View view) {
        // The service intent is built on every click but used only to stop VoiceCallServices when
        // a call operation fails.
        Intent intent = new Intent(getContext(), VoiceCallServices.class);
        switch (view.getId()) {
            case R.id.btn_refuse_call:
                try {
                    EMChatManager.getInstance().rejectCall();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    hostContext.stopService(intent);
                }
                // Set even if rejectCall threw and the service was stopped.
                callingState = CallingState.REFUESD;
                break;
            case R.id.iv_mute:
                if (audioManager.isMicrophoneMute()) {
                    muteButton.setImageResource(R.drawable.icon_mute_normal);
                    audioManager.setMicrophoneMute(false);
                } else {
                    muteButton.setImageResource(R.drawable.icon_mute_on);
                    audioManager.setMicrophoneMute(true);
                }
                break;
            case R.id.iv_handsfree:
                if (audioManager.isSpeakerphoneOn()) {
                    disableSpeaker();
                    handsfreeButton.setImageResource(R.drawable.icon_speaker_normal);
                } else {
                    enableSpeaker();
                    handsfreeButton.setImageResource(R.drawable.icon_speaker_on);
                }
                break;
            case R.id.btn_hangup_call:
                // The text changes before endCall, so it shows even when endCall throws and the
                // service is stopped instead.
                callStateText.setText(getResources().getString(R.string.hanging_up));
                try {
                    EMChatManager.getInstance().endCall();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    hostContext.stopService(intent);
                }
                break;
            case R.id.btn_answer_call:
                try {
                    EMChatManager.getInstance().answerCall();
                    // Set only when answerCall returns normally. A missing active call is only
                    // logged. A network failure shows a toast on the main thread and stops the
                    // service.
                    answered = true;
                } catch (EMNoActiveCallException e) {
                    e.printStackTrace();
                } catch (EMNetworkUnconnectedException e) {
                    e.printStackTrace();
                    rx.Observable.just("接听失败~").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(ToastAction.getInstance());
                    hostContext.stopService(intent);
                }
                break;
            case R.id.app_float:
                // Hides this panel and opens the full call screen in its place.
                CallWindowUtil.hideBigWindow(hostContext);
                CallWindowUtil.openCallActivity(hostContext);
                break;
        }
    }

    protected void enableSpeaker() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            // Both speaker methods leave the audio mode at MODE_IN_COMMUNICATION and differ only
            // in the speakerphone flag. Failures are logged, not thrown.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void disableSpeaker() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn())
                    audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared call data for the next call; callIdle is left as it was.
     */
    public static void resetState() {
        answered = false;
        callingState = CallingState.CANCED;
        avatarUrl = null;
        nickName = null;
        connectTime = 0;
        screenWidth = 0;
        screenHeight = 0;
    }
}
