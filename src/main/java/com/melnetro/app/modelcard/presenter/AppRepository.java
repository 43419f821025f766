/*
 * Presenter for live-stream lists and entries. Each load method builds a LiveStreamApi call
 * through RequestFactory and hands the result to the attached LiveListView. Only loadLiveEntry
 * adds its subscription to subscriptions, so only that load is cancelled by detachView. The other
 * two check view for null, so replies that arrive after detach are ignored.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.request.LiveStreamApi;
import com.melnetro.app.modelcard.fragment.BaseMvpFragment;
import com.melnetro.app.modelcard.model.entity.LiveEntityPager;
import com.melnetro.app.modelcard.model.entity.LiveEntry;
import com.melnetro.app.modelcard.model.entity.ReadyLiveEntity;
import com.melnetro.app.modelcard.view.LiveListView;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppRepository extends BasePresenter<LiveListView> {

    public AppRepository(BaseMvpFragment fragment) {
    }

    /**
     * When append is true the page goes to appendLiveEntities, and when it is false it goes to
     * showLiveEntities. sort and offset are passed to getStreams unchanged.
     */
    public void loadLiveList(String sort, String offset, final boolean append) {
        RequestFactory.create(LiveStreamApi.class).getStreams(sort, offset)
                .compose(new SchedulerTransformer())
                .subscribe(new ResponseCallback<LiveEntityPager>() {

                    @Override
                    public void onSuccess(LiveEntityPager liveEntityPager) {
                        if (view == null) {
                            return;
                        }

                        if (append) {
                            view.appendLiveEntities(liveEntityPager);
                        } else {
                            view.showLiveEntities(liveEntityPager);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();

                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                    }
                });

    }

    /**
     * The request runs on the io scheduler and the reply is observed on the main thread, where the
     * view may be touched.
     */
    public void loadReadyLive() {
        RequestFactory.create(LiveStreamApi.class).fetchReadyLive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<ReadyLiveEntity>() {
                    @Override
                    public void onSuccess(ReadyLiveEntity readyLiveEntities) {
                        if (view == null) {
                            return;
                        }
                        view.showReadyLive(readyLiveEntities);
                    }
                });
    }

    /**
     * The callbacks use view without a null check. detachView cancels this subscription, so they
     * are not expected to run after it. onCompleted is overridden only to clear loading.
     */
    public void loadLiveEntry(String id) {
        Subscription subscription = RequestFactory.create(LiveStreamApi.class).getStream(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<LiveEntry>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onSuccess(LiveEntry entry) {
                        view.showLiveEntry(entry);
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        view.showListError(errorMessage);
                    }
                });

        subscriptions.add(subscription);
    }
}
