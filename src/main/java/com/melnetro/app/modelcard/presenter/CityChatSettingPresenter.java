/*
 * Presenter that fetches the settings of one city chat room by its rid from
 * CityChatApi.getRoomSettings and shows them on the attached CityChatSettingView.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;
import com.melnetro.app.modelcard.model.entity.CityChatSettingEntity;
import com.melnetro.app.modelcard.view.CityChatSettingView;
import com.melnetro.app.modelcard.request.CityChatApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;

public class CityChatSettingPresenter extends BasePresenter<CityChatSettingView> {
  /**
   * The activity parameter is ignored by this constructor.
   */
  public CityChatSettingPresenter(BaseMvpActivity activity) {
  }

  public void loadCityChatSetting(String rid) {
    // The subscription is added to the inherited subscriptions after SchedulerTransformer is
    // applied. The settings entity goes unchanged to view.showCityChatSetting.
    subscriptions.add(RequestFactory.create(CityChatApi.class)
        .getRoomSettings(rid)
        .compose(new SchedulerTransformer<>())
        .subscribe(new ResponseCallback<CityChatSettingEntity>() {
          @Override public void onSuccess(CityChatSettingEntity data) {
            handleSetting(data);
          }

          public void handleSetting(CityChatSettingEntity setting) {
            view.showCityChatSetting(setting);
          }
        }));
  }
}
