/*
 * Hands a finished remote API response to the index advertise fragment's onAdvertisesLoaded.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class IndexAdvertiseApiCallback implements BasicResponse.APIFinishCallback {
   private final IndexAdvertiseFragment fragment;

   private IndexAdvertiseApiCallback(IndexAdvertiseFragment fragment) {
      this.fragment = fragment;
   }

   public static BasicResponse.APIFinishCallback create(IndexAdvertiseFragment fragment) {
      return new IndexAdvertiseApiCallback(fragment);
   }

   @Override
   public void OnRemoteApiFinish(BasicResponse response) {
      // Nothing is filtered or checked here; success and failure both reach the fragment.
      this.fragment.onAdvertisesLoaded(response);
   }
}
