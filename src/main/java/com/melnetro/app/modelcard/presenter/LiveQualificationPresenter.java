/*
 * Checks and requests the anchor's live-broadcast qualification through UserApi and reports the
 * result to a LiveAuthView. requestLiveAuth submits a request and, on success, chains into
 * checkLiveAuth, which fetches the current result and shows it. Every call adds its subscription
 * to the presenter's subscriptions.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;
import com.melnetro.app.modelcard.model.entity.LiveAuthResultEntity;
import com.melnetro.app.modelcard.view.LiveAuthView;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.request.UserApi;

public class LiveQualificationPresenter extends BasePresenter<LiveAuthView> {

    /**
     * The activity argument is not stored or used.
     */
    public LiveQualificationPresenter(BaseMvpActivity activity) {
        super();
    }

    /**
     * The loading indicator is hidden both on success and in onFinish, so it clears whatever the
     * outcome.
     */
    public void checkLiveAuth() {
        subscriptions.add(RequestFactory.create(UserApi.class).getAnchorAuthResult()
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleAuthResult((LiveAuthResultEntity) o);
                    }

                    public void handleAuthResult(LiveAuthResultEntity entity) {
                        view.hideLoading();
                        view.showAuthResult(entity);
                    }

                    @Override
                    protected void onFinish() {
                        view.hideLoading();
                    }
                }));
    }

    /**
     * On success the current result is fetched again instead of trusting the reply; on error only
     * the message is shown.
     */
    public void requestLiveAuth() {
        subscriptions.add(RequestFactory.create(UserApi.class).getAnchorAuth()
                .compose(new SchedulerTransformer())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String s) {
                        checkLiveAuth();
                    }


                    @Override
                    public void onError(String msg) {
                        view.showAuthError(msg);
                    }
                }));
    }
}
