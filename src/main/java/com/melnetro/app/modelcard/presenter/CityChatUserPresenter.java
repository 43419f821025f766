/*
 * Presenter that issues four CityChatApi requests for a city chat room and pushes the list results
 * to the attached CityChatUserView. Each request goes through SchedulerTransformer, and each
 * subscription is added to the inherited subscriptions.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;
import com.melnetro.app.modelcard.model.entity.CityChatUserEntity;
import com.melnetro.app.modelcard.view.CityChatUserView;
import com.melnetro.app.modelcard.request.CityChatApi;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;

import java.util.List;

public class CityChatUserPresenter extends BasePresenter<CityChatUserView> {
  /**
   * The activity argument is not kept.
   */
  public CityChatUserPresenter(BaseMvpActivity activity) {
  }

  /**
   * Calls getSilentList for the room rid and hands the returned user list to
   * view.showCityChatUsers.
   */
  public void loadCityChatUsers(String rid) {
    subscriptions.add(RequestFactory.create(CityChatApi.class)
        .getSilentList(rid)
        .compose(new SchedulerTransformer<>())
        .subscribe(new ResponseCallback<List<CityChatUserEntity>>() {
          @Override public void onSuccess(List<CityChatUserEntity> data) {
            handleUsers(data);
          }

          public void handleUsers(List<CityChatUserEntity> users) {
            view.showCityChatUsers(users);
          }
        }));
  }

  /**
   * Sends makeBlack with mid and uid. The success callback is empty, so the view receives nothing
   * from this call.
   */
  public void addCityChatUser(String mid, String uid) {
    subscriptions.add(RequestFactory.create(CityChatApi.class)
        .makeBlack(mid, uid)
        .compose(new SchedulerTransformer<>())
        .subscribe(new ApiSubscriber() {
          @Override public void onSuccess(String data) {

          }
        }));
  }

  /**
   * Sends setSilent with rid and id. As with addCityChatUser, success produces no view update.
   */
  public void removeCityChatUser(String rid, String id) {
    subscriptions.add(RequestFactory.create(CityChatApi.class)
        .setSilent(rid, id)
        .compose(new SchedulerTransformer<>())
        .subscribe(new ApiSubscriber() {
          @Override public void onSuccess(String data) {

          }
        }));
  }

  /**
   * Calls getBlackList for rid. The resulting users go to view.appendCityChatUsers rather than
   * showCityChatUsers, so they are added to whatever the view already holds.
   */
  public void loadCityChatAdmins(String rid) {
    subscriptions.add(RequestFactory.create(CityChatApi.class)
        .getBlackList(rid)
        .compose(new SchedulerTransformer<>())
        .subscribe(new ResponseCallback<List<CityChatUserEntity>>() {
          @Override public void onSuccess(List<CityChatUserEntity> data) {
            handleAdmins(data);
          }

          public void handleAdmins(List<CityChatUserEntity> admins) {
            view.appendCityChatUsers(admins);
          }
        }));
  }
}
