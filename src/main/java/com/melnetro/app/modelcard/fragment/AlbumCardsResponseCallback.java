/*
 * Delivers a finished remote API response to the album cards fragment's handleShareResponse.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumCardsResponseCallback implements BasicResponse.APIFinishCallback {
   private final AlbumCardsFragment fragment;

   private AlbumCardsResponseCallback(AlbumCardsFragment fragment) {
      this.fragment = fragment;
   }

   public static BasicResponse.APIFinishCallback create(AlbumCardsFragment fragment) {
      return new AlbumCardsResponseCallback(fragment);
   }

   @Override
   public void OnRemoteApiFinish(BasicResponse response) {
      // The response is passed as is, so any null or error check belongs in the fragment method.
      this.fragment.handleShareResponse(response);
   }
}
