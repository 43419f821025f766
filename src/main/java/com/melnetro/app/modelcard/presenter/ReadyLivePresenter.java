/*
 * Presenter that submits a live stream setup through LiveStreamApi.createStream and shows the
 * returned string on the attached ValueView.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;
import com.melnetro.app.modelcard.model.entity.ReadyLiveEntity;
import com.melnetro.app.modelcard.view.ValueView;
import com.melnetro.app.modelcard.request.LiveStreamApi;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;

public class ReadyLivePresenter extends BasePresenter<ValueView> {
  /**
   * The activity parameter is unused.
   */
  public ReadyLivePresenter(BaseMvpActivity activity) {
  }

  public void submitReadyLive(ReadyLiveEntity live) {
    // Passes the entity's getTitle, getCover, getEnable_private, getPrivate_price, getNotice and
    // getNotice2 values in that order. The resulting subscription is not added to subscriptions.
    RequestFactory.create(LiveStreamApi.class).createStream(live.getTitle(), live.getCover(),
        live.getEnable_private(), live.getPrivate_price(), live.getNotice(), live.getNotice2())
        .compose(new SchedulerTransformer<>())
        .subscribe(new ApiSubscriber() {
          @Override public void onSuccess(String data) {
            view.showValue(data);
          }
        });
  }
}
