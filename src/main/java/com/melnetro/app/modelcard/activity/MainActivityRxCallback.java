/*
 * Stateless RxJava Action1 shared as one eagerly created instance that forwards each emitted
 * RXEntity to the static MainActivity.handleRxEntity.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.RXEntity;

import rx.functions.Action1;

final class MainActivityRxCallback implements Action1<RXEntity> {
  private static final MainActivityRxCallback instance = new MainActivityRxCallback();

  private MainActivityRxCallback() {
  }

  public static Action1<RXEntity> getInstance() {
    return instance;
  }

  @Override
  public void call(RXEntity entity) {
    com.melnetro.app.modelcard.activity.MainActivity.handleRxEntity(entity);
  }
}
