/*
 * Shows an incoming private video call with the caller's avatar, nickname and a coin tip, rings
 * with the default ringtone, and lets the user accept or refuse. onCreate reads the caller uid
 * from the extras that createIntent sets, starts ringing and schedules a 30-second timer that
 * refuses the call through rejectCall. Accepting sends reply "1" and, on status "0", fetches
 * ready-live data and opens LiveRecorderActivity with the private room JSON. Refusing, the timer
 * and the back key all send reply "-1" and close the screen. onDestroy stops the ringtone if it is
 * playing and puts the audio mode back to normal.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.ReadyLiveEntity;
import com.melnetro.app.modelcard.request.LiveStreamApi;
import com.melnetro.app.modelcard.request.PrivatePhoneApi;
import com.melnetro.app.modelcard.subscription.ApiErrorHandler;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到私密接听点接听界面 可进行接听
 */
public class PrivateVideoReplayActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these views, so they are null before that call and again
     * after the binding's unbind.
     */
    @BindView(R.id.swing_card) ImageView headView;
    @BindView(R.id.tv_nick) TextView mNickText;
    @BindView(R.id.tv_call_state) TextView tvCallState;
    @BindView(R.id.tipsText) TextView tipsText;
    @BindView(R.id.btn_refuse_call) Button btnRefuseCall;
    @BindView(R.id.btn_ok) Button btnOk;

    protected SoundPool soundPool;
    protected Ringtone ringtone;
    protected AudioManager audioManager;
    /**
     * Caller uid from the "extra_uid" extra; both the accept and the refuse requests send it, so
     * it must be set before any click or timer tick.
     */
    private String targetUid;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_replay);
        ButterKnife.bind(this);

        targetUid = getIntent().getStringExtra("extra_uid");
        // Must run after ButterKnife.bind because it writes into the bound views.
        showCallerInfo();
        startRingtone();
        // 30 秒未接听则自动拒绝
        rxManager.add(rx.Observable.timer(30L, TimeUnit.SECONDS)
                .subscribe(this::onCallTimeout
                ));
    }

    /**
     * Called when the 30-second timer from onCreate fires; the tick value is not used, and the
     * call is refused the same way as with the refuse button.
     */
    final void onCallTimeout(Long ignored) {
        rejectCall();
    }

    /**
     * 开始响铃
     */
    private void startRingtone() {
        // Ringtone mode with the speakerphone on makes the ring audible from the loudspeaker;
        // onDestroy sets the mode back to MODE_NORMAL.
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        // Kept in a field so that onClick and onDestroy can stop it.
        ringtone = RingtoneManager.getRingtone(this, alert);
        ringtone.play();
    }

    private void showCallerInfo() {
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("extra_HeadPIc"),
            headView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
        mNickText.setText(getIntent().getStringExtra("extra_nick"));
        // The layout's tip text holds a "%coin%" placeholder, which is replaced by the logged-in
        // user's private-call coin limit; for example, "%coin% per minute" with a limit of "20"
        // becomes "20 per minute".
        tipsText.setText(tipsText.getText().toString().
            replace("%coin%", MoKaApplication.getInstance().getLoginUser().getPrivate_phone_coin_limit()));
        btnOk.setVisibility(View.VISIBLE);
    }

    /**
     * The extra keys must match the ones read in onCreate and showCallerInfo;
     * FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that is not an
     * activity.
     */
    public static Intent createIntent(Context ctx, String uid, String headPic, String nick) {
        Intent intent = new Intent(ctx, PrivateVideoReplayActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_HeadPIc", headPic);
        intent.putExtra("extra_nick", nick);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null)
            soundPool.release();
        if (ringtone != null&&ringtone.isPlaying())
            ringtone.stop();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
    }

    @OnClick({ R.id.btn_ok, R.id.btn_refuse_call })
    public void onClick(View view) {
        // Ringing stops on either button, before any request is sent.
        if (ringtone != null)
            ringtone.stop();
        switch (view.getId()) {
            case R.id.btn_ok: {
                // A one-element array lets the flatMap lambda store the room data that the later
                // onSuccess callback reads, because lambdas can capture only effectively final
                // locals.
                final String[] privateRoomJson = { "" };
                rxManager.add(RequestFactory.create(PrivatePhoneApi.class)
                        .replyPrivatePhone(targetUid, "1")
                        .compose(new SchedulerTransformer())
                        .flatMap(o -> {
                            try {
                                JSONObject object = new JSONObject((String) o);
                                // Status "0" means the accept went through: the "data" object is
                                // kept as text and the chain switches to fetchReadyLive, whose
                                // result reaches onSuccess as a ReadyLiveEntity. Any other status
                                // is passed to ApiErrorHandler and the screen closes.
                                if (object.optString("status").equals("0")) {
                                    privateRoomJson[0] = object.optJSONObject("data").toString();
                                    return RequestFactory.create(LiveStreamApi.class)
                                            .fetchReadyLive()
                                            .compose(new SchedulerTransformer());
                                } else {
                                    ApiErrorHandler.handle(object.getString("status"),
                                            object.getString("msg"));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A non-zero status or an unparsable reply ends the chain with no
                            // items, so onSuccess does not run and no recorder screen opens.
                            return rx.Observable.empty();
                        })
                        .subscribe(new ResponseCallback() {
                            @Override public void onSuccess(Object entity) {
                                startRecorder((ReadyLiveEntity) entity);
                            }

                            // Opens the recorder with the ready-live entity, the title, the room
                            // JSON saved in flatMap and the caller uid, then closes this screen so
                            // it does not stay behind the live view.
                            public void startRecorder(ReadyLiveEntity entity) {
                                startActivity(LiveRecorderActivity.createPrivateIntent(
                                        PrivateVideoReplayActivity.this, entity, "私密直播",
                                        true, privateRoomJson[0], targetUid, true));
                                finish();
                            }
                        })
                );
                break;
            }
            case R.id.btn_refuse_call: {
                rejectCall();
                break;
            }
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does not simply close the screen; it refuses the call, so the caller is
        // told.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            rejectCall();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends reply "-1" for the caller. The screen finishes when the request completes (after a
     * toast), on error and on failure, so the screen closes however that request ends.
     */
    private void rejectCall() {
        rxManager.add(RequestFactory.create(PrivatePhoneApi.class)
                .replyPrivatePhone(targetUid, "-1")
                .compose(new SchedulerTransformer())
                .subscribe(new ApiSubscriber() {
                    @Override public void onCompleted() {
                        super.onCompleted();
                        ToastUtils.showToast("已拒绝对方请求");
                        finish();
                    }

                    @Override public void onError(String errorMsg) {
                        finish();
                    }

                    @Override public void onFailure(String errCode, String msg) {
                        finish();
                    }
                }));
    }
}
