/*
 * Presenter that requests the list of city chat rooms through CityChatApi.listCityRooms and passes
 * the result to the attached CityChatView.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.fragment.BaseMvpFragment;
import com.melnetro.app.modelcard.model.entity.CityChatEntity;
import com.melnetro.app.modelcard.view.CityChatView;
import com.melnetro.app.modelcard.request.CityChatApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;

import java.util.List;

public class CityChatListPresenter extends BasePresenter<CityChatView> {
  /**
   * The fragment argument is accepted but not stored or used.
   */
  public CityChatListPresenter(BaseMvpFragment fragment) {
  }

  public void loadCityChats() {
    // The request goes through SchedulerTransformer, and its subscription is added to the
    // inherited subscriptions. On success, the room list reaches view.showCityChats unchanged.
    subscriptions.add(RequestFactory.create(CityChatApi.class)
        .listCityRooms()
        .compose(new SchedulerTransformer<>())
        .subscribe(new ResponseCallback<List<CityChatEntity>>() {
          @Override public void onSuccess(List<CityChatEntity> data) {
            handleCityChats(data);
          }

          public void handleCityChats(List<CityChatEntity> rooms) {
            view.showCityChats(rooms);
          }
        }));
  }
}
