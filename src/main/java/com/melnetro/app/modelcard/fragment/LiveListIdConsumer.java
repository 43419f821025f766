/*
 * RxJava action that passes each emitted value to the live list fragment's showNoMoreData.
 */
package com.melnetro.app.modelcard.fragment;

import rx.functions.Action1;

final class LiveListIdConsumer implements Action1 {
   private final LiveListFragment fragment;

   private LiveListIdConsumer(LiveListFragment fragment) {
      this.fragment = fragment;
   }

   public static Action1 create(LiveListFragment fragment) {
      return new LiveListIdConsumer(fragment);
   }

   @Override
   public void call(Object value) {
      // The cast expects a Long; any other emitted type throws ClassCastException.
      this.fragment.showNoMoreData((Long)value);
   }
}
