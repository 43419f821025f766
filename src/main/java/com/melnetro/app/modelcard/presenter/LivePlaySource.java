/*
 * Presenter for the live room player, built on ChatRoomPresenter2's socket, roomId, ownerId and
 * roomApi. onRoomReady registers the two kick listeners, whose adapters reach the private handlers
 * through the static bridges at the end, and the reward reply returns the same way through
 * TipResponseAdapter. Every Rx request is added to subscriptions, so detachView cancels it.
 * sendReward uses MokaRestClient instead and is not cancelled.
 */
package com.melnetro.app.modelcard.presenter;

import android.widget.Toast;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.RewardCreateRequest;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.model.entity.LiveEntry;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.melnetro.app.modelcard.view.LiveRoomView2;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LivePlaySource extends ChatRoomPresenter2<LiveRoomView2> {

    /**
     * activity is an inherited field; the view is attached separately through attachView.
     */
    public LivePlaySource(BaseMvpActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call registers new adapter instances on the socket, so calling it twice would make each
     * kick event handled twice.
     */
    @Override
    void onRoomReady() {
        socket.on("kickout a person", KickOutAdapter.create(this));
        socket.on("kickout all", KickAllAdapter.create(this));
    }

    /**
     * args[0] must be a JSON string: an empty array or a non-String element throws outside the
     * JSONException catch, while malformed JSON is only logged. optString returns "" for a missing
     * key, so the kick applies only when uid equals the logged-in user's id and roomId equals this
     * room, e.g. {"uid":"42","roomId":"r1"} for user 42 in room r1. A type "5" message naming the
     * user as kicked out is sent before the view is told.
     */
    private void onConnectError(Object... args) {
        JSONObject data;
        try {
            Logger.log("剔除一个人                 " + (String) args[0]);
            data = new JSONObject((String) args[0]);
            if (data.optString("uid").equals(MoKaApplication.getInstance().getLoginUser().getId()) && data.optString("roomId").equals(roomId)) {
                sendMessage(
MoKaApplication.getInstance().getLoginUser().getNickname() + "被主播踢出房间", "5");

                view.onKickedOut();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only roomId is compared, so every viewer in the matching room gets onAllKickedOut. The same
     * parsing rules for args[0] apply here.
     */
    private void onReconnect(Object... args) {
        JSONObject data;
        try {
            data = new JSONObject((String) args[0]);

            if (data.optString("roomId").equals(roomId)) {
                view.onAllKickedOut();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the user info for uid and hands it to the view; the subscription is kept so
     * detachView cancels it.
     */
    public void loadAnchorInfo(String uid) {
        Subscription subscription = RequestFactory.create(UserApi.class).getUserInfo(uid)
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        view.onUserInfoLoaded(userInfo);
                    }
                });

        subscriptions.add(subscription);
    }

    public void sendReward(String fileId) {
        // JSONObject.quote escapes the id and adds the quotes, with a space put in front, so
        // fileId "abc" gives {"1":0,"2":"0","3":" abc"}.
        String json = "{\"1\":0,\"2\":\"0\",\"3\":" + JSONObject.quote(" " + fileId) + "}";
        RewardCreateRequest rewardCreateRequest =
                new RewardCreateRequest("22", ownerId, RewardCreateRequest.typeTwo, json, "", "");
        // The handler instance is not kept. TipResponseAdapter, which is given to it, forwards a
        // finished response to the private onTipResponse.
        new MokaHttpResponseHandler(rewardCreateRequest, TipResponseAdapter.create(this));
        MokaRestClient.execute(rewardCreateRequest);
    }

    /**
     * Status 0 counts as success and is reported only while a view is attached. Any other status
     * shows msg as a toast on the application context, which needs no view.
     */
    private void onTipResponse(BasicResponse basicResponse) {
        if (basicResponse.status == 0) {
            if (view != null) {
              view.onRewardSuccess();
                ToastUtils.showToast("打赏成功");

            }

        } else {
            Toast.makeText(MoKaApplication.getInstance(), basicResponse.msg, Toast.LENGTH_SHORT).show();
        }


    }

    public void confirmPrivateVideo() {
        // Success and empty replies both lead to onEnterLiveSuccess. Among failures only code
        // "6230" reaches the view, as onEnterLiveDenied, and other codes are ignored.
        subscriptions.add(roomApi.applyPrivate(ownerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String s) {
                        view.onEnterLiveSuccess();
                    }

                    @Override
                    public void onEmpty() {
                        view.onEnterLiveSuccess();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (code.equals("6230")) {
                            view.onEnterLiveDenied();
                        }
                    }
                }));
    }

    public void loadLiveInfo(String streamId) {
        subscriptions.add(roomApi.getStream(streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<LiveEntry>() {
                    @Override
                    public void onSuccess(LiveEntry entry) {
                        view.showLiveEntry(entry);
                    }
                }));
    }

    public void checkLiveStatus(String streamId) {
        // Calls closeStream. An empty reply gives onLiveClosed, a non-empty one is ignored, and a
        // failure gives onCloseLiveFailed. loading is cleared on completion, after the base
        // handling.
        subscriptions.add(roomApi.closeStream(streamId)
                .compose(new SchedulerTransformer())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loading = false;
                    }

                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onEmpty() {
                        view.onLiveClosed();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.onCloseLiveFailed();
                    }
                }));

    }

    /**
     * 检查直播间是否允许私聊
     */
    public void requestPrivateVideo() {

        // Reads the status JSON for ownerId. An enable_private value of "1" calls
        // onPrivateEnabled, and any other value, a missing one included, calls onPrivateDisabled;
        // both receive private_instructions, or "" when it is absent. Malformed JSON is logged and
        // the view is not told.
        subscriptions.add(roomApi.getStatus(ownerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String url = jsonObject.optString("private_instructions");
                            if (jsonObject.optString("enable_private").equals("1")) {
                                view.onPrivateEnabled(url);
                            } else {
                                view.onPrivateDisabled(url);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }));

    }

    // 供回调适配类访问私有方法
    static void callOnTipResponse(LivePlaySource presenter, BasicResponse basicResponse) {
        presenter.onTipResponse(basicResponse);
    }

    static void callOnConnectError(LivePlaySource presenter, Object[] args) {
        presenter.onConnectError(args);
    }

    static void callOnReconnect(LivePlaySource presenter, Object[] args) {
        presenter.onReconnect(args);
    }
}
