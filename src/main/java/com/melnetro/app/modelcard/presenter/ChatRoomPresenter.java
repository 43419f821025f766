/*
 * Drives the host side of a live broadcast. It starts and stops the stream and changes camera,
 * zoom and beauty filter through the recorder activity's streaming manager, renders preview frames
 * through a FrameRenderer, and handles room socket events and room API calls. Start, stop, camera
 * switch and zoom are each deferred by a short RxJava timer that moves to the main thread and
 * calls back into a package-private task method through a small action class. onStateChanged keeps
 * the streaming flag, zoom limit and view in step with the streamer; the READY state starts
 * streaming automatically. recorderActivity is shared by most methods and is cleared on detach.
 */
package com.melnetro.app.modelcard.presenter;

import static com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
import static com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
import static com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
import static com.qiniu.pili.droid.streaming.CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY;
import static com.qiniu.pili.droid.streaming.CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

import android.view.MotionEvent;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;
import com.melnetro.app.modelcard.activity.LiveRecorderActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;
import com.melnetro.app.modelcard.model.entity.ReadyLiveEntity;
import com.melnetro.app.modelcard.view.LiveControlView;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.Logger;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.spc.library_qiniu_live.CameraPreviewFrameView;
import com.spc.library_qiniu_live.render.FrameRenderer;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomPresenter extends ChatRoomPresenter2<LiveControlView> implements StreamingPreviewCallback, StreamingStateChangedListener,SurfaceTextureCallback, CameraPreviewFrameView.GestureListener {
    /**
     * Set by createLiveObservable when the ready-live response has status "0", and read later in
     * resumePublicLive's success callback.
     */
    ReadyLiveEntity liveInfo;

    /**
     * The camera-switch timer most recently scheduled; switchCamera replaces it so that only the
     * newest one fires.
     */
    private rx.Subscription switchCameraSubscription;
    private boolean pending = false;

    /**
     * Starts true; toggleBeauty flips it and picks the filter from it.
     */
    private boolean beautyEnabled = true;
    private rx.Subscription zoomSubscription;
    /**
     * The last target computed by onScale, read when applyZoom fires.
     */
    private int zoomValue = 0;
    /**
     * Stays 0 until the READY state reads the real limit, so any zoom computed before then is
     * clamped to 0.
     */
    private int maxZoom = 0;
    /**
     * Set optimistically by startStreamingTask and confirmed by the STREAMING and SHUTDOWN states.
     */
    private boolean streaming = false;

    private FrameRenderer renderer = new FrameRenderer();
    LiveRecorderActivity recorderActivity;


    public ChatRoomPresenter(BaseMvpActivity activity) {
        super();
        // The constructor throws ClassCastException unless the activity is a LiveRecorderActivity.
        recorderActivity = (LiveRecorderActivity) activity;
        this.activity = activity;
    }

    @Override
    void onRoomReady() {
        socket.on("kickout host", KickOutListener.create(this));
        socket.on("private video request", PrivateVideoListener.create(this));
    }

    /**
     * Shows the controls only when the event's roomId equals this room's roomId; malformed JSON is
     * printed and ignored.
     */
    void onKickOut(Object[] args) {
        Logger.debug((String)args[0]);
        try {
            JSONObject jsonObject = new JSONObject((String)args[0]);
            if(jsonObject.optString("roomId").equals(roomId)) {
                view.showControls();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sender id is the third part of fromRoomId split on "_": "chat_12_34" gives "34",
     * matching the format sendPhoneStart builds. A value with fewer than three parts throws
     * ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
     */
    void onPrivateVideoRequest(Object[] args) {
        Logger.debug("收到私密视频请求 ……" + args[0]);

        try {
            JSONObject jsonObject = new JSONObject((String)args[0]);
            String fromRoomId = jsonObject.optString("fromRoomId");
            String fromId = fromRoomId.split("_")[2];
            view.showPairFirst(fromId, jsonObject.optString("text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels everything pending, including chat and API calls. The composite is replaced because
     * an unsubscribed CompositeSubscription immediately unsubscribes anything added to it later.
     * The stop itself runs on the main thread 50 ms later.
     */
    public void stopStreaming(){
        Logger.debug("stopStreaming");
        subscriptions.unsubscribe();
        subscriptions = new rx.subscriptions.CompositeSubscription();

        subscriptions.add(rx.Observable.timer(50L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(StopStreamingAction.create(this)));
    }

    /**
     * Does nothing unless streaming. A successful stop leaves streaming true, so the view stays
     * muted until the SHUTDOWN state clears it. A failed stop turns the speaker back on.
     */
    void stopStreamingTask(Long aLong) {
        if(streaming) {
            view.setSpeakerOn(false);
            boolean success = recorderActivity.streamingManager.stopStreaming();
            if(!success) {
                streaming = true;
                view.setSpeakerOn(true);
            }
            view.setMuted(streaming);

        }
    }

    /**
     * Uses the same cancel, replace and 50 ms timer sequence as stopStreaming, but ends in
     * startStreamingTask.
     */
    public void scheduleStart(){
        Logger.debug("startStreaming");
        subscriptions.unsubscribe();
        subscriptions = new rx.subscriptions.CompositeSubscription();

        subscriptions.add(rx.Observable.timer(50L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(StartStreamingAction.create(this)));
    }

    /**
     * streaming is set true before the outcome is known and reverted on failure, so setMuted shows
     * the result. The screen is unlocked whether or not the start succeeds.
     */
    void startStreamingTask(Long aLong) {
        Logger.debug("开始播");

        view.setSpeakerOn(false);

        boolean success = recorderActivity.streamingManager.startStreaming();
        streaming = true;
        if(!success) {
            streaming = false;
            view.setSpeakerOn(true);
        }
        view.setMuted(streaming);
        view.unlockScreen();
    }

    public void switchCamera() {
        Logger.debug("switchCamrera");

        // CompositeSubscription.remove also unsubscribes the removed timer, so taps within 100 ms
        // collapse into a single switch.
        if (switchCameraSubscription != null && !switchCameraSubscription.isUnsubscribed()) {
            switchCameraSubscription.isUnsubscribed();
            subscriptions.remove(switchCameraSubscription);

        }

        switchCameraSubscription = rx.Observable.timer(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SwitchCameraAction.create(this));

        subscriptions.add(switchCameraSubscription);
    }

    /**
     * Advances cameraFacing cyclically over the available cameras and maps the index to a facing
     * by ordinal. For example, with two cameras and cameraFacing 1, the next index is (1+1)%2 = 0.
     * That index is matched against the BACK and FRONT ordinals; any other index is taken as the
     * third camera.
     */
    void switchCameraTask(Long aLong) {
        recorderActivity.cameraFacing = (recorderActivity.cameraFacing + 1) % CameraStreamingSetting.getNumberOfCameras();
        CameraStreamingSetting.CAMERA_FACING_ID facingId;
        if (recorderActivity.cameraFacing == CAMERA_FACING_BACK.ordinal()) {
            facingId = CAMERA_FACING_BACK;
        } else if (recorderActivity.cameraFacing == CAMERA_FACING_FRONT.ordinal()) {
            facingId = CAMERA_FACING_FRONT;
        } else {// 3rd
            facingId = CAMERA_FACING_3RD;
        }
        recorderActivity.streamingManager.switchCamera(facingId);
    }


    public void toggleBeauty() {
        beautyEnabled = !beautyEnabled;
        recorderActivity.streamingManager.setVideoFilterType(beautyEnabled ? VIDEO_FILTER_BEAUTY:VIDEO_FILTER_NONE);
        // The view receives the new filter flag through setFullscreen.
        view.setFullscreen(beautyEnabled);
    }

    @Override
    public void detachView() {
        // Cleared before the superclass teardown; any later callback that uses recorderActivity
        // would dereference null.
        recorderActivity = null;
        super.detachView();
    }

    /**
     * Builds a DNS manager that tries resolvers in array order: DnspodFree, the system default,
     * then a resolver bound to a literal address. If that address cannot be created, the third
     * array entry is null.
     */
    public static com.qiniu.android.dns.DnsManager createDnsManager() {
        com.qiniu.android.dns.http.DnspodFree hd = new com.qiniu.android.dns.http.DnspodFree();
        com.qiniu.android.dns.IResolver systemResolver = com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver();

        InetAddress address;
        com.qiniu.android.dns.local.Resolver publicResolver = null;
        try {
            address = InetAddress.getByName("119.29.29.29");
            publicResolver = new com.qiniu.android.dns.local.Resolver(address);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return new com.qiniu.android.dns.DnsManager(
                NetworkInfo.normal,
                new com.qiniu.android.dns.IResolver[]{hd, systemResolver, publicResolver}
        );
    }

    /**
     * Preference order: the third camera, then front, then back when neither exists.
     */
    public CameraStreamingSetting.CAMERA_FACING_ID getDefaultCameraFacing() {
        return CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_3RD)
                ? CAMERA_FACING_3RD
                : (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_FRONT)
                ? CAMERA_FACING_FRONT
                : CAMERA_FACING_BACK);
    }


    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        // Returns false so touch events are not consumed here.
        return false;
    }

    /**
     * Returns false while the activity is not resumed or the device has no zoom. The target is
     * maxZoom times scaleFactor, clamped to the range 0 to maxZoom: with maxZoom 40, 0.5 gives 20,
     * 1.3 gives 52 then 40, and a negative factor gives 0. Only one 33 ms timer is pending at a
     * time, so scales arriving meanwhile just update zoomValue. The method returns true only when
     * it schedules a new timer.
     */
    @Override
    public boolean onScale(float scaleFactor) {
        if (!recorderActivity.resumed || !recorderActivity.streamingManager.isZoomSupported()) {
            return false;
        }
        boolean scheduled = false;
        zoomValue = (int) (maxZoom * scaleFactor);
        zoomValue = Math.min(zoomValue, maxZoom);
        zoomValue = Math.max(0, zoomValue);

        // only one pending zoom update at a time
        if (zoomSubscription == null || zoomSubscription.isUnsubscribed()) {
            zoomSubscription = rx.Observable.timer(33L, TimeUnit.MILLISECONDS)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ZoomAction.create(this));
            scheduled = true;
        }

        return scheduled;
    }


    void applyZoom(Long aLong) {
        // Uses zoomValue as it is when the timer fires, which is the latest scale, not the one
        // that scheduled the timer.
        recorderActivity.streamingManager.setZoomValue(zoomValue);
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        switch (streamingState) {
            case IOERROR:
                Logger.debug(" live   IOERROR" );
                view.hideControls();
                break;
            case READY:
              Logger.debug(" live   ready" );

                // READY marks the activity resumed, caches the zoom limit onScale needs, and
                // starts streaming without any user action.
                recorderActivity.resumed = true;
                maxZoom = recorderActivity.streamingManager.getMaxZoom();

                scheduleStart();
                break;
            case STREAMING:
                Logger.debug(" live   STREAMING" );
                streaming = true;
                view.setSpeakerOn(true);
                view.setMuted(true);
                break;
            case SHUTDOWN:
                Logger.debug(" live   SHUTDOWN" );
                streaming = false;
                view.setSpeakerOn(true);
                view.setMuted(false);
                break;
            case OPEN_CAMERA_FAIL:
                view.lockScreen();
                Logger.debug(" live   OPEN_CAMERA_FAIL" );
                break;
            case CAMERA_SWITCHED:
                // extra is cast to Integer and handed to the view on the main thread; this
                // subscription is not added to subscriptions.
                rx.Observable.just((Integer)extra)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(CameraSwitchedAction.create(view));
                break;
            default:
                break;
        }
    }

    public void setLiveId(String liveId) {
        // Stored as ownerId, the room key that the room API calls below send.
        ownerId = liveId;
    }

    public boolean isStreaming() {

        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    /** 渲染 **/
    @Override
    public void onSurfaceCreated() {
        // The renderer is initialised with recorderActivity, so it must still be set when the
        // surface is created.
        renderer.init(recorderActivity);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        renderer.onSizeChanged(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        renderer.release();
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        // Returns whatever texture id the renderer produces for this frame.
        return renderer.draw(texId, texWidth, texHeight);
    }

    @Override
    public boolean onPreviewFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
        // Returns true without reading the frame bytes.
        return true;
    }


    /**
     * The hint shows the text that was sent, not the server reply, and is issued from both onNext
     * and onCompleted.
     */
    public void onChatMessage(final String message) {
        subscriptions.add(roomApi.postMessage(ownerId, message)
                .compose(new SchedulerTransformer())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onCompleted() {
                        view.showHint(message);
                    }

                    @Override
                    public void onNext(String s) {
                        view.showHint(message);
                    }
                }));
    }

    public void replyPrivateApply(final String uid, final String text) {
        // On success, the view receives the server's reply string together with the text that was
        // sent.
        subscriptions.add(roomApi.replyPrivate(ownerId, uid, text)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String s) {
                            view.showPairSecond(s, text);
                    }
                }));
    }

    /**
     * Fetches ready-live settings on the io thread and chains into creating the stream. liveInfo
     * is filled in the flatMap before onSuccess reads its title; a non-"0" status yields an empty
     * stream and no success callback.
     */
    public void resumePublicLive() {
        subscriptions.add(roomApi.fetchReadyLive()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(ReadyLiveMapper.create(this))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String s) {
                        view.showPairThird(s, liveInfo.getTitle());
                    }
                }));
    }

    rx.Observable createLiveObservable(BaseRetrofitResponse response) {
        rx.Observable observable;
        // Status "0" marks usable settings; they are kept in liveInfo and their six fields are
        // passed to createStream.
        if(response.getStatus().equals("0")) {
            liveInfo = (ReadyLiveEntity)response.getData();

            observable = roomApi.createStream(liveInfo.getTitle(), liveInfo.getCover(),
                    liveInfo.getEnable_private(),liveInfo.getPrivate_price(), liveInfo.getNotice(),
                    liveInfo.getNotice2())
                    .compose(new SchedulerTransformer());

        } else {
            observable = rx.Observable.empty();
        }
        return observable;
    }


    /**
     * Builds room id "chat_" + login id + "_" + user_id; for example, login "12" and user "34"
     * give "chat_12_34". message is placed between quotes as it is, with no escaping.
     */
    public void sendPhoneStart(String message, String user_id) {

        StringBuilder roomId = new StringBuilder();
        roomId.append("chat_").append(MoKaApplication.getInstance().getLoginUser().getId());
        roomId.append("_").append(user_id);

        StringBuilder sb = new StringBuilder();
        sb.append("{\"roomId\":");
        sb.append("\"").append(roomId).append("\",");
        sb.append("\"content\":");
        sb.append("\"").append(message).append("\"").append("}");

        Logger.debug("通知等待发送的是  "+ sb.toString());

        socket.emit("phone start", sb.toString());
    }
}
