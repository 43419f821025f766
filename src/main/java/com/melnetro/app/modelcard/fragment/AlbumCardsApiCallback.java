/*
 * Routes a finished remote API call to the album cards fragment, passing the response unchanged to
 * onShareResponse; the fragment is fixed when the callback is created.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumCardsApiCallback implements BasicResponse.APIFinishCallback {
   private final AlbumCardsFragment fragment;

   private AlbumCardsApiCallback(AlbumCardsFragment fragment) {
      this.fragment = fragment;
   }

   public static BasicResponse.APIFinishCallback create(AlbumCardsFragment fragment) {
      return new AlbumCardsApiCallback(fragment);
   }

   @Override
   public void OnRemoteApiFinish(BasicResponse response) {
      this.fragment.onShareResponse(response);
   }
}
