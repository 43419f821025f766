/*
 * Binds a string to a pending API call so that, when the call finishes, the album cards fragment's
 * handleSaveResponse receives both that string and the response.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumCardsStringApiCallback implements BasicResponse.APIFinishCallback {
   private final AlbumCardsFragment fragment;
   /**
    * Captured at creation and never changed, so each call reports back the value it was started
    * with.
    */
   private final String text;

   private AlbumCardsStringApiCallback(AlbumCardsFragment fragment, String text) {
      this.fragment = fragment;
      this.text = text;
   }

   public static BasicResponse.APIFinishCallback create(AlbumCardsFragment fragment, String text) {
      return new AlbumCardsStringApiCallback(fragment, text);
   }

   @Override
   public void OnRemoteApiFinish(BasicResponse response) {
      this.fragment.handleSaveResponse(this.text, response);
   }
}
