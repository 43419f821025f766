/*
 * Forwards a finished shop list API response to FragmentAbstractSecondShop.onShopsLoaded, along
 * with a boolean fixed when the callback was created.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class ShopSecondApiCallback implements BasicResponse.APIFinishCallback {
   private final FragmentAbstractSecondShop shop;
   /**
    * Chosen by the caller before the request starts and reported back unchanged, so one callback
    * class serves both values of the flag.
    */
   private final boolean success;

   private ShopSecondApiCallback(FragmentAbstractSecondShop shop, boolean success) {
      this.shop = shop;
      this.success = success;
   }

   public static BasicResponse.APIFinishCallback create(FragmentAbstractSecondShop shop, boolean success) {
      return new ShopSecondApiCallback(shop, success);
   }

   @Override
   public void OnRemoteApiFinish(BasicResponse response) {
      this.shop.onShopsLoaded(this.success, response);
   }
}
