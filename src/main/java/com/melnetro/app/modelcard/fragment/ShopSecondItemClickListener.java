/*
 * Forwards grid item clicks from a standard android.widget.AdapterView to the shop fragment's
 * onGridItemClick, passing parent, view, position and id unchanged.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ShopSecondItemClickListener implements AdapterView.OnItemClickListener {
   private final FragmentAbstractSecondShop shop;

   private ShopSecondItemClickListener(FragmentAbstractSecondShop shop) {
      this.shop = shop;
   }

   public static AdapterView.OnItemClickListener create(FragmentAbstractSecondShop shop) {
      return new ShopSecondItemClickListener(shop);
   }

   /**
    * Unlike AlbumPhotosCoverItemListener, this one takes the platform AdapterView type.
    */
   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      this.shop.onGridItemClick(parent, view, position, id);
   }
}
