/*
 * Listens for selection changes reported through ShopSecondListActivity and records them on the
 * shop fragment with setPendingRefresh.
 */
package com.melnetro.app.modelcard.fragment;

import com.melnetro.app.modelcard.activity.ShopSecondListActivity;

final class ShopSecondListCallback implements ShopSecondListActivity.SelectionListener {
   private final FragmentAbstractSecondShop shop;

   private ShopSecondListCallback(FragmentAbstractSecondShop shop) {
      this.shop = shop;
   }

   public static ShopSecondListActivity.SelectionListener create(FragmentAbstractSecondShop shop) {
      return new ShopSecondListCallback(shop);
   }

   /**
    * Both true and false are forwarded; nothing is filtered here.
    */
   @Override
   public void onSelectionChanged(boolean selected) {
      this.shop.setPendingRefresh(selected);
   }
}
